/*
 * Adds a User-Agent header to every request, and a bearer token only for hosts under the account's
 * base domain. Both values are computed lazily, once per interceptor instance.
 */
package com.obsaza.api

import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.obsaza.api.publicapi.v2.util.PlatformApiUtils
import okhttp3.Interceptor
import okhttp3.Response

class PlatformApiOkHttpInterceptor(private val accountInfo: AccountInfo) : Interceptor {

    private val baseUrl: String by lazy {
        accountInfo.baseUri.toLowerCase().replace("https://", "").replace("apps.", "")
    }

    private val userAgent: String by lazy {
        PlatformApiUtils.buildUserAgent()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val movedRequest = request.newBuilder().apply {
            header("User-Agent", userAgent)
            // Token goes only to hosts under the base domain (apps., api.), ignoring case; other
            // hosts get just the User-Agent.
            if (request.url.host.endsWith(".$baseUrl", true)) {
                header("Authorization", "bearer ${accountInfo.authToken}")
            }
        }
        val build = movedRequest.build()
        return chain.proceed(build)
    }
}
