/*
 * Holds a fixed list of API environments and answers lookups over it: one single-argument entry
 * per region, plus Testing and Development entries for AmericasEast. Callers can filter out lower
 * environments and the FedRamp region, list one region's entries, or resolve a region name and
 * ordinal to a single entry, with the first entry as the fallback.
 */
package com.ralrito.obsaza.android.session.util

import com.ralrito.obsaza.android.session.R
import com.ralrito.obsaza.android.session.domain.ApiEnvironment
import com.ralrito.obsaza.android.session.domain.ApiEnvironmentType
import com.ralrito.obsaza.android.session.domain.ApiRegion

object ApiEnvironmentProvider {
    /**
     * Order matters: getDefaultEnvironment returns the first element, and every filtered result
     * keeps this order.
     */
    private val environments = listOf(
        ApiEnvironment(ApiRegion.Canada),
        ApiEnvironment(ApiRegion.SaoPaulo),
        ApiEnvironment(ApiRegion.AmericasEast),
        ApiEnvironment(ApiRegion.AmericasWest),
        ApiEnvironment(ApiRegion.Mumbai),
        ApiEnvironment(ApiRegion.Osaka),
        ApiEnvironment(ApiRegion.Seoul),
        ApiEnvironment(ApiRegion.Australia),
        ApiEnvironment(ApiRegion.Japan),
        ApiEnvironment(ApiRegion.Ireland),
        ApiEnvironment(ApiRegion.Frankfurt),
        ApiEnvironment(ApiRegion.London),
        ApiEnvironment(ApiRegion.UAE),
        ApiEnvironment(ApiRegion.Zurich),
        ApiEnvironment(ApiRegion.FedRamp),

        // Add lowers
        ApiEnvironment(ApiRegion.AmericasEast, "https://login.inintca.com", R.string.api_environment_testing_label, ApiEnvironmentType.Testing),
        ApiEnvironment(ApiRegion.AmericasEast, "https://login.inindca.com", R.string.api_environment_development_label, ApiEnvironmentType.Development)
    )

    fun getAllEnvironments(): List<ApiEnvironment> {
        return environments
    }

    /**
     * Returns all the environments.
     * @param includeFedramp should we include Fedramp.
     * @param includeLowers should we include lower environments
     */
    fun getAllEnvironments(includeLowers: Boolean, includeFedramp: Boolean): List<ApiEnvironment> {
        // Runs two passes: first keep only Production entries unless lowers are wanted, then drop
        // FedRamp unless it is wanted. For example, (false, false) removes both lower entries and
        // FedRamp.
        return when (includeLowers) {
            true -> environments
            false -> environments.filter { it.environmentType == ApiEnvironmentType.Production }
        }.let {
            when (includeFedramp) {
                true -> it
                false -> it.filter { environment -> environment.region != ApiRegion.FedRamp }
            }
        }
    }

    /**
     * Returns all environments for the region passed, uses production env for "Global" region
     */
    fun getAllEnvironmentsForRegion(regionName: String, includeLowers: Boolean): List<ApiEnvironment> {
        return runCatching {
            // "Global" maps to AmericasEast. A name for which fromRegionName returns null makes
            // the !! throw, and runCatching turns that into an empty list.
            val region: ApiRegion = when (regionName) {
                "Global" -> ApiRegion.AmericasEast
                else -> {
                    ApiRegion.fromRegionName(regionName)!!
                }
            }

            // With includeLowers true, "Global" yields all three AmericasEast entries.
            environments.filter { it.region == region && (it.environmentType == ApiEnvironmentType.Production || includeLowers) }
        }.getOrDefault(emptyList())
    }

    fun getApiEnvironmentForRegion(regionName: String, environmentOrdinal: Int): ApiEnvironment {
        // Both name and ordinal must match. A pair no entry carries, such as a Testing ordinal for
        // Mumbai, falls back to the first entry instead of failing.
        return environments.firstOrNull { it.region.regionName == regionName && it.environmentType.environmentOrdinal == environmentOrdinal }
            ?: getDefaultEnvironment()
    }

    fun getDefaultEnvironment(): ApiEnvironment {
        return environments.first()
    }
}
