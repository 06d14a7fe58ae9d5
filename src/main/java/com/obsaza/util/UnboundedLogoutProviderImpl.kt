/*
 * Opens the Logout activity with an optional message and a remember-me flag, but only while the
 * app is in the foreground. The intent flags bring an existing Logout screen to the front without
 * animation.
 */
package com.obsaza.util

import android.app.Application
import android.content.Context
import android.content.Intent

import com.obsaza.OSApp
import com.obsaza.activity.Logout

class UnboundedLogoutProviderImpl : LogoutProvider {

    override fun logout(context: Context, errorMessage: String?, autoLogout: Boolean) {
        // Logout requests that arrive while the app is in the background are dropped rather than
        // deferred.
        if (!OSApp.isForeground()) {
            return
        }

        val logout = Intent(context, Logout::class.java)
        logout.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

        if (!errorMessage.isNullOrEmpty()) {
            logout.putExtra("message", errorMessage)
        }

        // Always set, so the Logout screen receives false when autoLogout is false.
        logout.putExtra("rememberMe", autoLogout)
        logout.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

        // context may be the application rather than an activity, which needs a new task
        if (context is Application) {
            logout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        context.startActivity(logout)
    }
}
