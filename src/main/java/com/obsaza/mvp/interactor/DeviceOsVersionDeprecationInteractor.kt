/*
 * Turns an integer OS version into a deprecation status and decides whether to show the
 * deprecation notice, using the acknowledgement time stored by the provider. Versions 22 and below
 * always show the notice. Version 23 shows it unless it was acknowledged within the last 30 days.
 * Higher versions never show it.
 */
package com.obsaza.mvp.interactor

import com.obsaza.data.provider.DeviceOsVersionDeprecationProvider
import com.obsaza.domain.DeviceOsVersionDeprecation
import org.joda.time.Days
import org.joda.time.Instant

class DeviceOsVersionDeprecationInteractor(private val osVersion: Int, private val provider: DeviceOsVersionDeprecationProvider) {

    fun acknowledgeDeprecation() {
        val instant = Instant()
        provider.lastAcknowledgeDeprecation = instant
    }

    val status: DeviceOsVersionDeprecation? by lazy {
        when {
            osVersion in Int.MIN_VALUE..22 -> DeviceOsVersionDeprecation.BRICK
            osVersion in 23..23 -> DeviceOsVersionDeprecation.WARN
            else -> null
        }
    }

    fun shouldShowDeprecation(): Boolean {
        return when (status) {
            DeviceOsVersionDeprecation.BRICK -> true
            DeviceOsVersionDeprecation.WARN -> {
                val now = Instant()
                val lastDeprecated = provider.lastAcknowledgeDeprecation
                // A null stored time counts as never acknowledged, so the notice shows. For
                // example, an acknowledgement 10 days ago gives true here, so the notice stays
                // hidden.
                val lessThanOneMonthAgo = lastDeprecated?.isAfter(now.minus(Days.days(30).toStandardDuration())) ?: false
                !lessThanOneMonthAgo
            }
            null -> false
        }
    }

}
