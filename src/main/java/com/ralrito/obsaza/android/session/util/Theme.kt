/*
 * Each theme pairs a style without and with an action bar. apply sets the chosen one on the
 * activity, which must run before its views are inflated.
 */
package com.ralrito.obsaza.android.session.util

import android.app.Activity

import androidx.annotation.StyleRes

import com.ralrito.obsaza.android.session.R

enum class Theme(@StyleRes val withoutActionBar: Int, @StyleRes val withActionBar: Int) {
    GENESYS_30(R.style.SessionLibraryTheme_Genesys30, R.style.SessionLibraryTheme_Genesys30_WithActionBar);

    fun apply(activity: Activity, hasActionBar: Boolean) {
        activity.setTheme(if (hasActionBar) withActionBar else withoutActionBar)
    }
}
