/*
 * Form-encodes a string as UTF-8, so a space becomes a plus sign.
 */
package com.ralrito.obsaza.android.session.util

import java.net.URLEncoder

val String.urlEncoded: String
    get() = URLEncoder.encode(this, Charsets.UTF_8.name())
