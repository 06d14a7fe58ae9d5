/*
 * Holds the saved-state key under which AuthControllerActivity keeps its auto-select-region flag.
 */
@file:JvmName("AuthControllerActivityKt")

package com.ralrito.obsaza.android.session.activity

    internal const val AUTO_SELECT_REGION = "AuthControllerActivity-AutoSelectRegion"
