/*
 * Keeps a stored notify-me preference string in step with the server's mobile notification
 * settings, using NetworkHelper for the calls. Work runs on the io scheduler and results arrive on
 * the main thread. Pushing a new option writes the previous value back to the preference if the
 * update fails. Fetching writes the server's option into the same preference key, so that key
 * holds the last value the server confirmed.
 */
package com.obsaza.data.provider

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.obsaza.model.MobileNotificationSettings
import com.obsaza.model.MobileNotificationSettings.MobileSettings
import com.obsaza.model.NotifyMeOption
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChatApiDataProvider constructor(
        private val context: Context,
        private val networkHelper: NetworkHelper,
        private val sharedPreferences: SharedPreferences) {

    /**
     * An empty newValue completes at once with no network call. Otherwise the string is turned
     * into a NotifyMeOption with the help of the context, then wrapped in nested settings objects
     * and sent.
     */
    fun syncMobileNotificationSettings(previousValue: String, newValue: String) : Completable {
        return if (newValue.isNotEmpty()) {
            Single.just(newValue)
                    .map {
                        val enumValue = NotifyMeOption.valueOf(context, it)
                        if (enumValue != null) {
                            val mobileNotificationSettings = MobileNotificationSettings(
                                MobileSettings(
                                    MobileSettings.NotificationSettings(enumValue)
                                )
                            )
                            return@map mobileNotificationSettings
                        }
                        else return@map null
                    }
                    .flatMap { networkHelper.setMobileNotificationSettings(it) }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError {
                        // Restore the previous option when the update fails
                        sharedPreferences.edit().apply{
                            // This is the same key that getMobileNotificationSettings writes, so a
                            // failed update leaves the earlier option in place.
                            putString("pref_chat_background_notification_notify_me_option", previousValue)
                            apply()
                        }
                    }
                    .toCompletable()
        } else {
            Log.d(ChatApiDataProvider::class.simpleName, "Missing option, ignoring")
            Completable.complete()
        }
    }

    fun getMobileNotificationSettings() : Single<MobileNotificationSettings> {
        return networkHelper.getMobileNotificationSettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    sharedPreferences.edit().apply{
                        // Stores the enum name of the server's notifyMeOption, read from
                        // mobile.notifications, before the Single emits to subscribers.
                        putString("pref_chat_background_notification_notify_me_option", it.mobile.notifications.notifyMeOption.name)
                        apply()
                    }
                }
    }

    private companion object {
        const val DEFAULT_FLAGS = 0
    }
}
