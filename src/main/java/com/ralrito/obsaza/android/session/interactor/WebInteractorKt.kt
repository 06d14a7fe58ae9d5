/*
 * Holds the broadcast action that WebInteractor's browser chooser callback uses.
 */
package com.ralrito.obsaza.android.session.interactor

const val CHOOSER_ACTION = "com.ralrito.obsaza.android.session.interactor.WebInteractor.CHOOSER"
