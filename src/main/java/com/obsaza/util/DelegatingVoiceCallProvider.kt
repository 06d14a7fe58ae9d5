/*
 * Routes dial requests to the native or the Communicate provider according to the stored outbound
 * call preference. While the preference is UNDECIDED, the request is kept as a QueuedPhoneCall and
 * an event asks the user to choose. After the choice, flushQueuedCall must be called to replay the
 * request through the same public entry point. Only one call is held, so a second undecided
 * request before flushing replaces the first.
 */
package com.obsaza.util

import com.fasterxml.jackson.databind.ObjectMapper
import com.ralrito.obsaza.android.session.R
import com.obsaza.activity.OSActivity
import com.obsaza.data.provider.OutboundCallPreferenceProvider
import com.obsaza.domain.OutboundCallPreference
import com.obsaza.domain.QueuedPhoneCall
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent
import com.obsaza.model.Field
import com.obsaza.model.FieldConfigBasedEntity
import com.obsaza.model.PhoneContact
import io.reactivex.subjects.PublishSubject
import java.util.UUID

open class DelegatingVoiceCallProvider(private val outboundCallPreferenceProvider: OutboundCallPreferenceProvider,
                                   private val communicateProvider: CommunicateVoiceCallProvider,
                                   private val nativeProvider: NativeVoiceCallProvider,
                                   private val objectMapper: ObjectMapper, private val requestUserOutboundCallPreferenceSubject: PublishSubject<RequestUserOutboundCallPreferenceEvent>) {

  /**
   * At most one pending call; each new undecided request overwrites it.
   */
  private var queuedCall: QueuedPhoneCall? = null

  fun dialFieldConfigField(activity: OSActivity, entity: FieldConfigBasedEntity,
                           fieldPath: String, fieldId: String) {
    var contact: PhoneContact? = null
    // fieldPath is split at its first dot, e.g. "phones.work" looks up collection "phones" and key
    // "work". A path with no dot yields no contact and the generic error. A missing collection or
    // key throws through the non-null assertions.
    val separatorIndex = fieldPath.indexOf(".")
    if (separatorIndex >= 0) {
      val collectionName = fieldPath.substring(0, separatorIndex)
      val fieldKey = fieldPath.substring(separatorIndex + 1)
      val fieldMap: Map<String, List<Field>>? = entity.getFieldMap().get(collectionName)
      // The first field with the matching server id that parses into a contact wins; a match that
      // fails to parse lets the search continue.
      for (field in fieldMap!!.get(fieldKey)!!) {
        if (fieldId == field.getServerId()) {
          contact = OSUtil.parsePhoneContact(objectMapper, field)
          if (contact != null) {
            break
          }
        }
      }
    }

    if (contact == null) {
      activity.showSnackbar(R.string.error_generic)
      return
    }

    val provider = getCurrentProvider()

    // Contact checks run before the preference decides anything, so duplicates are rejected even
    // while undecided.
    if (contact!!.isDuplicateValue()) {
      activity.showSnackbar(com.obsaza.R.string.duplicate_number)
      return
    } else if (contact!!.number.isEmpty() && contact!!.extension.length > 0 && provider != null &&
        !provider!!.canDialFieldConfigContactsWithExtensionOnly) {
      activity.showSnackbar(com.obsaza.R.string.unable_to_call_via_cell)
      return
    }

    if (provider == null) {
      // Queues the entity, path and id rather than the parsed contact, so the field lookup is
      // repeated when flushed.
      queuedCall = QueuedPhoneCall.ByFieldConfig(entity, fieldPath, fieldId)
      requestUserOutboundCallPreferenceSubject.onNext(RequestUserOutboundCallPreferenceEvent(true))
    } else {
      provider!!.dialPhoneNumber(activity, contact!!.e164)
    }
  }

  fun dialPhoneNumber(activity: OSActivity, phoneNumber: String) {
    val provider = getCurrentProvider()
    if (provider == null) {
      queuedCall = QueuedPhoneCall.ByNumber(phoneNumber)
      requestUserOutboundCallPreferenceSubject.onNext(RequestUserOutboundCallPreferenceEvent(true))
    } else {
      provider.dialPhoneNumber(activity, phoneNumber)
    }
  }

  fun dialUserGuid(activity: OSActivity, userGuid: UUID) {
    val provider = getCurrentProvider()
    if (provider == null) {
      queuedCall = QueuedPhoneCall.ByGuid(userGuid)
      requestUserOutboundCallPreferenceSubject.onNext(RequestUserOutboundCallPreferenceEvent(true))
    } else if (!provider!!.canDialUserGuids) {
      activity.showSnackbar(com.obsaza.R.string.unable_to_call_via_cell)
    } else {
      provider!!.dialUserGuid(activity, userGuid)
    }
  }

  fun checkCommunicateInstall(activity: OSActivity) {
    if (outboundCallPreferenceProvider.preference === OutboundCallPreference.COMMUNICATE) {
      communicateProvider.promptInstall(activity)
    }
  }

  fun flushQueuedCall(activity: OSActivity) {
    // Replays through the public dial methods, so every check runs again against the preference
    // current at flush time.
    val localQueue = queuedCall ?: return
    if (localQueue is QueuedPhoneCall.ByNumber) {
      dialPhoneNumber(activity, localQueue.phoneNumber)
    } else if (localQueue is QueuedPhoneCall.ByGuid) {
      dialUserGuid(activity, localQueue.userGuid)
    } else if (localQueue is QueuedPhoneCall.ByFieldConfig) {
      dialFieldConfigField(activity, localQueue.entity, localQueue.fieldPath, localQueue.fieldId)
    }
    queuedCall = null
  }

  /**
   * Null stands for UNDECIDED, which every dial method treats as queue-and-ask.
   */
  fun getCurrentProvider(): SpecificVoiceCallProvider? {
    return when (outboundCallPreferenceProvider.preference) {
      OutboundCallPreference.NATIVE -> nativeProvider
      OutboundCallPreference.COMMUNICATE -> communicateProvider
      OutboundCallPreference.UNDECIDED -> null
    }
  }

}
