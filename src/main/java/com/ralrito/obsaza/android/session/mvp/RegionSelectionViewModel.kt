/*
 * Backs region selection: on creation it reads a default region name and environment ordinal from
 * the optional options bundle and resolves them to one ApiEnvironment. It also returns the
 * environment list, filtered by the two flags fixed at construction.
 */
package com.ralrito.obsaza.android.session.mvp

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.AndroidViewModel

import com.ralrito.obsaza.android.session.domain.ApiEnvironment
import com.ralrito.obsaza.android.session.domain.ApiEnvironmentType
import com.ralrito.obsaza.android.session.domain.ApiRegion
import com.ralrito.obsaza.android.session.util.ApiEnvironmentProvider
import com.ralrito.obsaza.android.session.util.Cloud

class RegionSelectionViewModel(options: Bundle?, application: Application, private val includeLowers: Boolean, private val includeFedramp: Boolean) : AndroidViewModel(application) {

    var defaultRegion: ApiEnvironment? = null
        private set

    init {
        // With no bundle, defaultRegion stays null; a bundle without these keys falls back to the
        // AmericasEast region name and the Production ordinal.
        options?.run {
            val defaultRegion = getString(Cloud.OPTION_DEFAULT_REGION, ApiRegion.AmericasEast.regionName)
            val defaultEnvironment = getInt(Cloud.OPTION_DEFAULT_ENVIRONMENT, ApiEnvironmentType.Production.environmentOrdinal)
            this@RegionSelectionViewModel.defaultRegion = ApiEnvironmentProvider.getApiEnvironmentForRegion(defaultRegion, defaultEnvironment)
        }
    }

    fun getEnvironmentList(): List<ApiEnvironment>
        = ApiEnvironmentProvider.getAllEnvironments(includeLowers, includeFedramp)
}
