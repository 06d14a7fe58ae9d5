/*
 * Creates AuthControllerViewModel through the saved-state ViewModel machinery. It hands over the
 * SavedStateHandle that AbstractSavedStateViewModelFactory builds for the owner, along with the
 * collaborators passed to this factory. defaultArgs become the handle's default values.
 */
package com.ralrito.obsaza.android.session.mvp

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.savedstate.SavedStateRegistryOwner
import com.ralrito.obsaza.android.session.analytics.Analytics
import com.ralrito.obsaza.android.session.boundary.AccountBoundary
import com.ralrito.obsaza.android.session.interactor.WebInteractor

internal class AuthControllerViewModelFactory(
    val application: Application,
    private val webInteractor: WebInteractor,
    owner: SavedStateRegistryOwner,
    defaultArgs: Bundle?,
    private val accountBoundary: AccountBoundary,
    private val analytics: Analytics,
) : AbstractSavedStateViewModelFactory(owner, defaultArgs) {
    /**
     * modelClass is not checked and an AuthControllerViewModel is returned whatever class is asked
     * for, so this factory must only be used for that class.
     */
    override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
        @Suppress("UNCHECKED_CAST")
        return AuthControllerViewModel(
            this.application,
            this.webInteractor,
            this.accountBoundary,
            this.analytics,
            handle
        ) as T
    }
}
