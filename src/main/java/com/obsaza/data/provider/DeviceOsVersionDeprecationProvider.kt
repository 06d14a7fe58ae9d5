/*
 * Persists in shared preferences the instant of the last acknowledged OS version deprecation,
 * stored as an ISO-8601 string.
 */
package com.obsaza.data.provider

import android.content.SharedPreferences
import org.joda.time.Instant
import org.joda.time.format.ISODateTimeFormat

class DeviceOsVersionDeprecationProvider(private val sharedPreferences: SharedPreferences) {
    var lastAcknowledgeDeprecation: Instant?
        get() {
            return try {
                val lastAcknowledgedDeprecation = sharedPreferences.getString(
                        "lastAcknowledgedDeprecation", null)
                // A missing or unparsable value reads as the epoch, so the getter never returns
                // null.
                ISODateTimeFormat.dateTimeParser().parseDateTime(lastAcknowledgedDeprecation).toInstant()
            } catch (error: Throwable) {
                Instant.EPOCH
            }
        }
        set(value) {
            // Setting null throws IllegalArgumentException, and apply writes the value
            // asynchronously.
            sharedPreferences.edit()
                    .putString("lastAcknowledgedDeprecation", requireNotNull(value).toString())
                    .apply()
        }
}
