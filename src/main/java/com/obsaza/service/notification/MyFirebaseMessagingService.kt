/*
 * Receives Firebase push messages and token refreshes, turning chat payloads into badge-count
 * broadcasts and chat notifications and passing new tokens to a subject. Dependencies live in
 * three holder objects filled from the app's dependency injector: the singleton holder in
 * onCreate, the session and account holders whenever signed-in account info is present. When
 * account info disappears, the session and account holders are set to null. onCreate must run
 * before messages arrive, since message handling needs the singleton and account holders. The
 * account-info subscription is kept in disposables and cleared in onDestroy.
 */
package com.obsaza.service.notification

import android.content.Intent
import android.content.SharedPreferences
import android.text.SpannableStringBuilder
import android.util.Log

import androidx.core.content.edit

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.base.Optional
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obsaza.OSApp
import com.obsaza.R
import com.obsaza.analytics.Analytics
import com.obsaza.data.provider.NetworkPersonProfileProvider
import com.obsaza.data.provider.SignedInAccountInfoProvider
import com.obsaza.domain.DeviceOsVersionDeprecation
import com.obsaza.mvp.interactor.DeviceOsVersionDeprecationInteractor
import com.obsaza.util.markdown.MarkwonChatMessageBodyParser
import com.obsaza.util.rx.addTo

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * This class handles new data notifications and token updates from Firebase.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val tag = "MyFirebaseMessagingService"

    /**
     * Holds the account-info subscription made in onCreate; clearing it in onDestroy stops the
     * subject from calling back into a destroyed service.
     */
    val disposables = CompositeDisposable()

    /**
     * Filled once by injectDependencies and never reset to null, unlike the session and account
     * holders below.
     */
    var singletonDependencies: SingletonDependencies? = null
    var sessionDependencies: SessionDependencies? = null
    var accountDependencies: AccountDependencies? = null

    /**
     * When account info is absent, the singleton holder is kept but the other two are dropped, so
     * onMessageReceived then stops at its accountDependencies check.
     */
    private fun onAccountInfoChanged(accountInfo: Optional<*>) {
        Log.i(tag, "onAccountInfoChanged")
        if (accountInfo.isPresent) {
            Log.i(tag, "AccountInfo present, injecting dependencies")
            injectDependencies()
        } else {
            Log.i(tag, "AccountInfo absent, releasing dependencies")
            sessionDependencies = null
            accountDependencies = null
        }
    }

    /**
     * Each holder is built only while still null, so repeated calls keep existing holders; the
     * session and account holders stay null when the injector yields no matching component.
     */
    private fun injectDependencies() {
        val osApp = OSApp.getInstance()
        val di = osApp.dependencyInjector

        if (singletonDependencies == null) {
            singletonDependencies = SingletonDependencies().also {
                di.componentModel.singletonComponent().inject(it)
            }
        }

        if (sessionDependencies == null) {
            di.componentModel.sessionProvisionComponent?.also {
                sessionDependencies = SessionDependencies().also(it::injectSessionDependencies)
            }
        }
        if (accountDependencies == null) {
            di.ensureAccountInfoProvisionComponent()?.also {
                accountDependencies = AccountDependencies().also(it::injectAccountDependencies)
            }
        }
    }

    /**
     * Handles an incoming remote message.
     *
     * @param message Remote message.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // On a BRICK status every message is ignored; if the singleton holder is null, the safe
        // call makes the comparison false and handling continues.
        if (singletonDependencies?.deprecationInteractor?.status == DeviceOsVersionDeprecation.BRICK) {
            return
        }

        if (accountDependencies == null) {
            Log.w(tag, "Account dependencies have not been injected into this service. Unable to handle remote message.")
            return
        }

        // In injectDependencies the singleton holder is filled before the account holder.
        val preferences = singletonDependencies!!.preferences
        // if the snooze time has passed, re-enable background notifications
        val timeDisabledMillis = preferences.getLong("pref_chat_background_notification_snooze_time", -1L)
        // The stored value is the epoch time in millis when the snooze ends; a missing key (-1) or
        // 0 means no snooze. Example: stored 1000 and now 1500, so the key is removed and
        // notifications are re-enabled before the check below.
        if (timeDisabledMillis > 0L) {
            if (System.currentTimeMillis() > timeDisabledMillis) {
                preferences.edit {
                    remove("pref_chat_background_notification_snooze_time")
                    putBoolean("pref_chat_background_notification_enable", true)
                }
            }
        }

        // A missing preference counts as enabled.
        if (!preferences.getBoolean("pref_chat_background_notification_enable", true)) {
            return
        }

        // A missing chat preference counts as disabled, so messages are dropped until it is set to
        // true.
        singletonDependencies?.preferences?.getBoolean("pref_chat_is_enabled_2", false)?.also {
            if (!it) {
                return
            }
        }

        val data = message.data
        data.toString()

        accountDependencies?.also { accountDependencies ->
            val incomingDataString = data["data"] as String? ?: ""
            // A missing or empty "data" field ends handling before any JSON parsing.
            if (incomingDataString.isEmpty()) {
                return
            }
            // Jackson's readTree throws on malformed JSON, and nothing here catches it.
            val jsonNode = accountDependencies.objectMapper.readTree(incomingDataString)
            // The type comes from the message map, not the JSON; a missing or unknown type matches
            // no branch, so nothing happens.
            val type = data["type"] ?: "{type_not_found}"
            when (type) {
                "chat" -> {
                    val markdown = data["message"]
                    // The badge count is broadcast whether or not the app is in the foreground.
                    if (jsonNode.hasNonNull("badge_count")) {
                        val badgeCount: Int = jsonNode.path("badge_count").asInt()
                        val intent = Intent("com.genesys.obsaza.intent.action.BADGE_COUNT")
                        // Sent to this app only: since API 26 an implicit broadcast reaches no manifest receiver.
                        intent.setPackage(packageName)
                        intent.putExtra("count", badgeCount)
                        sendBroadcast(intent)
                    }

                    // Only show a notification while the app is in the background
                    if (!OSApp.isForeground()) {
                        this.accountDependencies?.also { accountDependencies ->

                            val from = jsonNode.path("from").asText()
                            val roomJid = jsonNode.path("roomJid").asText()
                            // Room messages use roomJid as the chat id with type "multi";
                            // otherwise the sender is the id. Example: roomJid "" and from "a@x"
                            // give chatJid "a@x" and type "single".
                            val chatJid = if (roomJid.isEmpty()) from else roomJid
                            val chatType = if (roomJid.isEmpty()) "single" else "multi"

                            val di = OSApp.getInstance().dependencyInjector
                            // A session expiration message nulls the session holder, so it is
                            // rebuilt here to get the markdown parser; with no session component
                            // it stays null and the body falls back to plain text.
                            if (this.sessionDependencies == null) {
                                this.sessionDependencies = di.componentModel.sessionProvisionComponent?.let {
                                    SessionDependencies().also(it::injectSessionDependencies)
                                }
                            }

                            accountDependencies.networkPersonProfileProvider.getPersonByJid(from)
                                .observeOn(Schedulers.newThread())
                                .subscribeOn(Schedulers.newThread())
                                .subscribeBy(onSuccess = { person ->
                                    val body = if (markdown != null) {
                                        // A missing parser, or a null parse result, yields the raw
                                        // markdown as a plain span; a missing message field yields
                                        // an empty body. The notification is shown from the new
                                        // thread.
                                        val markdownParser = sessionDependencies?.chatMessageBodyParser
                                        markdownParser?.parse(markdown)
                                            ?: SpannableStringBuilder(markdown)
                                    } else {
                                        SpannableStringBuilder()
                                    }

                                    accountDependencies.notificationInteractor.showChatNotification(body, person, chatJid, chatType)
                                }, onError = {
                                    Log.e(tag, "Unable to fetch person with jid: $from", it)
                                })
                        }
                    }
                }
                "badge_count" -> {
                    // A badge-only message broadcasts the count and shows no notification; without
                    // badge_count it does nothing.
                    if (jsonNode.hasNonNull("badge_count")) {
                        val badgeCount: Int = jsonNode.path("badge_count").asInt()
                        val intent = Intent("com.genesys.obsaza.intent.action.BADGE_COUNT")
                        intent.setPackage(packageName)
                        intent.putExtra("count", badgeCount)
                        sendBroadcast(intent)
                    }
                }
                "session_expiration_message" -> {
                    // Resets the badge to 0 and drops only the session holder; the account holder
                    // stays, so a generic notification with localized title and text can still be
                    // shown.
                    val intent = Intent("com.genesys.obsaza.intent.action.BADGE_COUNT")
                    intent.setPackage(packageName)
                    intent.putExtra("count", 0)
                    sendBroadcast(intent)
                    this.sessionDependencies = null
                    this.accountDependencies?.also { accountDependencies ->
                        val title = resources.getString(R.string.new_messages_during_expired_session_title)
                        val message = resources.getString(R.string.new_messages_during_expired_session_message)
                        accountDependencies.notificationInteractor.showMainNotification(message, title)
                    }
                }
            }
        }
    }

    /**
     * Passes the token to the subject's subscribers; if singletons are not yet injected, the token
     * is dropped after a warning.
     */
    override fun onNewToken(token: String) {
        if (singletonDependencies == null) {
            Log.w(tag, "... but dependencies are null.")
        }
        singletonDependencies?.firebaseRegistrationIdSubject?.onNext(FirebaseRegistrationId(token))
    }

    /**
     * On a BRICK status it returns before subscribing, so account changes are never observed and
     * the session and account holders keep whatever injectDependencies set.
     */
    override fun onCreate() {
        super.onCreate()

        injectDependencies()

        if (singletonDependencies?.deprecationInteractor?.status == DeviceOsVersionDeprecation.BRICK) {
            return
        }

        val accountInfoSubject = singletonDependencies!!.signedInAccountInfoProvider.accountInfoSubject
        val disposable = accountInfoSubject.subscribe { accountInfo ->
            this.onAccountInfoChanged(accountInfo)
        }
        disposables.addTo(disposable)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    /**
     * Wraps the token as the item type of firebaseRegistrationIdSubject.
     */
    data class FirebaseRegistrationId(val registrationId: String)

    /**
     * Filled by the singleton component's inject; each lateinit field throws if read before
     * injection.
     */
    class SingletonDependencies {

        lateinit var firebaseRegistrationIdSubject: PublishSubject<FirebaseRegistrationId>
        lateinit var signedInAccountInfoProvider: SignedInAccountInfoProvider
        lateinit var preferences: SharedPreferences
        lateinit var deprecationInteractor: DeviceOsVersionDeprecationInteractor
        lateinit var analytics: Analytics
    }

    /**
     * Holds the markdown parser; onAccountInfoChanged and session expiration set this holder to
     * null.
     */
    class SessionDependencies {

        lateinit var chatMessageBodyParser: MarkwonChatMessageBodyParser
    }

    /**
     * Provides JSON parsing, notification display and person lookup; whether this holder is null
     * decides if messages are handled at all.
     */
    class AccountDependencies {

        lateinit var objectMapper: ObjectMapper
        lateinit var notificationInteractor: NotificationInteractor
        lateinit var networkPersonProfileProvider: NetworkPersonProfileProvider
    }

    companion object {

        const val DEFAULT_MARKER = 0
    }
}
