/*
 * Persists geolocation settings in SharedPreferences behind IGeolocationModel: the enabled flag,
 * whether the final permission rationale was shown, and the last report time, each read from
 * preferences on every get and written on every set. The last report time is stored as Instant's
 * ISO string and parsed back on read.
 */
package com.obsaza.service.geolocation

import android.content.SharedPreferences
import androidx.core.content.edit
import org.joda.time.Instant

class GeolocationModel(private val sharedPreferences: SharedPreferences) : IGeolocationModel {

    override var enabled: Boolean
        get() = sharedPreferences.getBoolean(PREF_ENABLED, false)
        set(value) = sharedPreferences.edit {
            putBoolean(PREF_ENABLED, value)
        }

    /**
     * Held only in memory, unlike the other properties, so it starts false for each new instance
     * and is never saved to preferences.
     */
    override var hasAskedForPermissionThisSession: Boolean = false

    override var hasShownFinalPermissionRationale: Boolean
        get() = sharedPreferences.getBoolean(PREF_LOCATION_PERMISSION_FINAL_RATIONALE_SHOWN, false)
        set(value) = sharedPreferences.edit {
            putBoolean(PREF_LOCATION_PERMISSION_FINAL_RATIONALE_SHOWN, value)
        }

    override var lastReported: Instant?
        get() {
            // Checking for the key first lets an absent value return null instead of being parsed.
            return if (sharedPreferences.contains(PREF_LAST_REPORTED)) {
                val lastReportedStr = sharedPreferences.getString(
                    PREF_LAST_REPORTED,
                    null
                )
                Instant.parse(lastReportedStr)
            } else {
                null
            }
        }
        set(value) = sharedPreferences.edit {
            // Setting null removes the key, so the getter's contains check then yields null.
            if (value != null) {
                putString(PREF_LAST_REPORTED, value.toString())
            } else {
                remove(PREF_LAST_REPORTED)
            }
        }

    companion object {
        // A boolean, true if location tracking is enabled
        const val PREF_ENABLED = "pref_geolocation_is_enabled"

        // An ISO format date string of last location update.
        const val PREF_LAST_REPORTED = "pref_geolocation_last_reported"

        // Boolean, true once the final location permission rationale has been shown
        const val PREF_LOCATION_PERMISSION_FINAL_RATIONALE_SHOWN = "pref_final_location_permission_rationale_shown"
    }
}
