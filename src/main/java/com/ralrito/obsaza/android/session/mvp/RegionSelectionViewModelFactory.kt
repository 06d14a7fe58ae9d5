/*
 * Lets a ViewModelProvider build RegionSelectionViewModel with the options bundle, application and
 * both list filters this factory holds.
 */
package com.ralrito.obsaza.android.session.mvp

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class RegionSelectionViewModelFactory(
    private val options: Bundle?,
    private val application: Application,
    private val includeLowers: Boolean,
    private val includeFedramp: Boolean
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A RegionSelectionViewModel is built whatever modelClass is requested.
        return RegionSelectionViewModel(options, application, includeLowers, includeFedramp) as T
    }
}
