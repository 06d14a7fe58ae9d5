/*
 * Places calls through Android's call intents, as a voice call provider that handles plain phone
 * numbers only, not user GUIDs or extension-only contacts. dialPhoneNumber builds a tel: URI. It
 * starts the call at once when CALL_PHONE is granted, or asks for the permission first, and
 * records every started call in analytics.
 */
package com.obsaza.util

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.obsaza.activity.OSActivity
import com.obsaza.analytics.Analytics
import java.lang.ref.WeakReference
import java.util.UUID

class NativeVoiceCallProvider(private val analytics: Analytics) : SpecificVoiceCallProvider {

    override val canDialFieldConfigContactsWithExtensionOnly = false
    override val canDialUserGuids = false


    override fun dialUserGuid(activity: OSActivity, userGuid: UUID) {
        // canDialUserGuids is false here, so this path is unsupported and always throws.
        throw UnsupportedOperationException("Placing a call to a userGuid is not supported via the native carrier")
    }

    override fun dialPhoneNumber(activity: OSActivity, phoneNumber: String) {
        // An empty number returns silently: no intent is started and no analytics event is
        // recorded.
        if (phoneNumber.isEmpty()) {
            return
        }

        val uri = try {
            // Percent encoding turns "+1 555" into "tel:%2B1%20555".
            Uri.parse("tel:" + Uri.encode(phoneNumber))
        } catch (t: Throwable) {
            Log.e(TAG, "Failed to encode or parse phone number", t)
            return
        }

        val intent = Intent(Intent.ACTION_CALL, uri)
        if (!activity.isPermissionGranted(android.Manifest.permission.CALL_PHONE)) {
            // The listener may fire after the activity is gone. The weak reference keeps the
            // listener from holding the activity, and a cleared reference skips both the start and
            // the analytics event.
            val weakActivity = WeakReference(activity)
            activity.requestPermission(android.Manifest.permission.CALL_PHONE, object : PermissionRequestMixin.PermissionRequestFinishedListener {
                override fun onGranted() {
                    weakActivity.get()?.let {
                        it.startActivity(intent)
                        analytics.startCall()
                    }
                }

                override fun onDenied() {
                    // Without the call permission, fall back to opening the dialer
                    weakActivity.get()?.let {
                        intent.action = Intent.ACTION_DIAL
                        it.startActivity(intent)
                        analytics.startCall()
                    }
                }
            })
        } else {
            activity.startActivity(intent)
            analytics.startCall()
        }
    }

    companion object {
        private val TAG = "NativeVoiceCallProvider"
    }
}
