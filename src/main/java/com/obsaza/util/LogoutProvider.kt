/*
 * Declares a single logout call for implementations to provide.
 */
package com.obsaza.util

import android.content.Context

interface LogoutProvider {
    fun logout(context:Context,  callLastApi:String?  ,reconnectable: Boolean);
}
