/*
 * Keeps this device registered with the server for Firebase push notifications, storing the token
 * and the session hash it was registered under in SharedPreferences. ensureRegistered asks
 * Firebase for a token when none is stored, or re-sends the stored one when the session hash
 * differs. Both paths go through launchRegistration, whose successful response saves the pair.
 * Token-change events from the injected subject clear the pair and re-register a registered
 * device. unregisterForPushNotifications tells the server and clears the pair.
 */
package com.obsaza.util

import android.content.SharedPreferences
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.obsaza.OSApp
import com.obsaza.data.provider.NetworkHelper
import com.obsaza.data.provider.SignedInPerson
import com.obsaza.di.DependencyInjector
import com.obsaza.model.RegistrationRequest
import com.obsaza.model.RegistrationResponse
import com.obsaza.service.notification.MyFirebaseMessagingService
import com.obsaza.service.notification.NotificationInteractor
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PushNotificationManager: CoroutineScope, DependencyInjector.ReleaseableComponent {

    /**
     * Retrofit's enqueue returns at once, so request results arrive in the Callback objects, not
     * in the launched coroutine.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.IO

    @Inject
    lateinit var signedInPerson: SignedInPerson

    @Inject
    lateinit var prefs: SharedPreferences

    @Inject
    lateinit var networkHelper: NetworkHelper

    @Inject
    lateinit var notificationInteractor: NotificationInteractor

    @Inject
    lateinit var firebaseRegistrationIdSubject: PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId>

    /**
     * Held only in memory, so a fresh manager starts with null and unregistering then uses the
     * stored id.
     */
    private var firebaseToken: String? = null

    private val disposables = CompositeDisposable()

    init {
        // Injection must come first: the subscription below uses firebaseRegistrationIdSubject and
        // prefs, which stay unset until inject fills them. Registering as releaseable lets
        // onRelease drop that subscription.
        with(OSApp.getInstance().dependencyInjector) {
            componentModel.component().inject(this@PushNotificationManager)
            registerReleaseable(this@PushNotificationManager)
        }
        try {
            // wasRegistered is read before clearing, because clearing makes
            // isRegisteredForPushNotifications false. Example: stored id A under hash H, new id B.
            // The state is cleared, wasRegistered is true, and ensureRegistered finds no id and
            // requests a token. If id A arrives again, nothing is cleared.
            disposables.add(firebaseRegistrationIdSubject.subscribe { newId ->
                val wasRegistered = isRegisteredForPushNotifications
                if (newId.registrationId != prefs.getString(PREF_REGISTRATION_ID, null))
                    // A changed id clears both stored values, so ensureRegistered below fetches
                    // and registers the current token.
                    saveRegistrationState(null, null)
                if (wasRegistered) ensureRegistered()
            })
        } catch (t: Throwable) {
            Log.e(TAG, "Firebase registration id subject error")
        }

    }

    fun ensureRegistered() {
        val sessionHash = networkHelper.b64EncodedSessionHash

        var regId = prefs.getString(PREF_REGISTRATION_ID, null)
        if (regId.isNullOrEmpty()) {
            val registrationCallback = OnCompleteListener<String> { task ->
                onFirebaseTokenComplete(this, sessionHash, task)
            }
            FirebaseMessaging.getInstance().token.addOnCompleteListener(registrationCallback)
        } else {
            // A null, empty or different stored hash counts as changed. Stored H1 with current H2
            // re-registers; stored H2 with current H2 makes no network call.
            val sessionHashChanged = prefs.getString(PREF_REGISTERED_SESSION_HASH, null)
                ?.let { sessionHashAtRegistration -> sessionHashAtRegistration.isEmpty() || sessionHashAtRegistration != sessionHash }
                ?: true

            if (sessionHashChanged) {
                launchRegistration(regId, sessionHash)
            }
        }
        // Runs on every call, whichever branch was taken, without waiting for registration.
        notificationInteractor.createNotificationChannel()
    }

    fun unregisterForPushNotifications() {
        launch(coroutineContext) {
            // When both are null, no request is made and the stored state is left untouched.
            val token = firebaseToken ?: prefs.getString(PREF_REGISTRATION_ID, null)
            if (token != null) {
                networkHelper.unregisterForPushNotifications(token)
                    .enqueue(object : Callback<Void> {
                        override fun onFailure(call: Call<Void>, t: Throwable) {
                            Log.e("", "onFailure: $call", t)
                        }

                        override fun onResponse(call: Call<Void>, response: Response<Void>) {
                            Log.i("", "onResponse: response.code(): ${response.code()}")
                        }
                    })
                // Cleared right after enqueueing, without waiting for the server's answer, so the
                // device counts as unregistered whatever the response.
                saveRegistrationState(null, null)
            }
        }
    }

    private fun launchRegistration(token: String, sessionHash: String){
        val request = RegistrationRequest(
            deviceToken = token,
            userId = signedInPerson.get()?.guid!!, sessionHash = sessionHash
        )
        launch(coroutineContext) {
            // These catches cover only exceptions thrown while building or enqueueing the call;
            // network errors reach onFailure.
            try {
                networkHelper.registerForPushNotifications(request)
                    .enqueue(object : Callback<RegistrationResponse> {
                        override fun onFailure(call: Call<RegistrationResponse>, t: Throwable) {
                            Log.e("", "onFailure: $call", t)
                        }

                        override fun onResponse(call: Call<RegistrationResponse>, response: Response<RegistrationResponse>) {
                            response.code()
                            // Failures leave the previous pair in place, so a later
                            // ensureRegistered compares against it again.
                            if (response.isSuccessful) saveRegistrationState(token, sessionHash)
                        }
                    })
            } catch (io: IOException) {
                Log.e("CoroutineScope", "registerForPushNotifications: IOException: Error registering for push notifications", io)
            } catch (rt: RuntimeException) {
                Log.e("CoroutineScope", "registerForPushNotifications: RuntimeException: Error registering for push notifications", rt)
            }
            // Saved only from onResponse when the server reports success.
        }
    }

    val isRegisteredForPushNotifications: Boolean
        get() {
            val sessionHash = prefs.getString(PREF_REGISTERED_SESSION_HASH, null)
            // An empty stored hash counts as unregistered, matching ensureRegistered's treatment
            // of an empty hash.
            return sessionHash != null && !sessionHash.isEmpty()
        }

    override fun onRelease() {
        disposables.clear()
    }

    companion object {
        val TAG = PushNotificationManager::class.java.simpleName
        private const val PREF_REGISTRATION_ID = "fcm_registration_id"
        private const val PREF_REGISTERED_SESSION_HASH = "fcm_registered_session"
        /**
         * The token callback of [ensureRegistered]: registers the new token under the session hash
         * captured when the token was asked for.
         */
        @JvmStatic
        fun onFirebaseTokenComplete(manager: PushNotificationManager, sessionHash: String, task: Task<String>) {
            if (task.isSuccessful) {
                // A successful task with a null result registers nothing and leaves firebaseToken
                // unchanged.
                val token = task.result
                if (token != null) {
                    // Only this path sets firebaseToken. Unregistering falls back to the stored id
                    // when the stored-id path was taken.
                    manager.firebaseToken = token
                    manager.launchRegistration(token, sessionHash)
                }
            } else
                Log.e(TAG, "Failed to get Firebase Messaging Token. Can't register for push notifications.", task.exception)
        }

        /**
         * Both keys are written in one editor. putString with null removes a key, which is how the
         * pair is cleared, and apply saves asynchronously.
         */
        private fun PushNotificationManager.saveRegistrationState (regId: String?, sessionHash: String?) {
            val prefs = prefs
            val editor = prefs.edit()
            editor.putString(PREF_REGISTRATION_ID, regId)
            editor.putString(PREF_REGISTERED_SESSION_HASH, sessionHash)
            editor.apply()
        }
    }
}
