/*
 * Callbacks that report screen views, completed logins, password changes and authentication
 * failures.
 */
package com.ralrito.obsaza.android.session.analytics

interface Analytics {

    fun authFailed(reason: String)

    fun viewLogin()

    fun viewChangePassword()

    fun viewAccountSelect()

    fun didLogin()

    fun didChangePassword()

}
