/*
 * Wraps an UnboundedLogoutProviderImpl so that at most one logout per instance reaches it; later
 * calls, from any thread, are ignored.
 */
package com.obsaza.util

import android.content.Context

class BoundedLogoutProviderImpl(private val logoutProvider: UnboundedLogoutProviderImpl) : LogoutProvider {
  private var loggedOut: Boolean = false

  override fun logout(context: Context, reason: String?, forced: Boolean) {
    synchronized(this) {
      if (!loggedOut) {
        loggedOut = true
        logoutProvider.logout(context, reason, forced)
      }
    }
  }
}
