/*
 * Downloads images for Fresco's pipeline through a single lazily built OkHttp client. That client
 * sets a User-Agent header on every request and adds the account's token only for hosts under the
 * same registrable domain as the account's base URI. fetch builds a GET from the fetch state's
 * URI, enqueues it, and hands either the body stream or an error to Fresco's callback. A
 * cancellation request from the producer context cancels that call. The instance registers itself
 * at construction so that onRelease can cancel every queued and running call of the client.
 */
package com.obsaza.ui.image

import android.util.Log
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.BaseNetworkFetcher
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.producers.ProducerContext
import com.google.common.net.InternetDomainName
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.obsaza.OSApp
import com.obsaza.api.publicapi.v2.util.PlatformApiUtils
import com.obsaza.di.DependencyInjector
import java.io.IOException
import java.net.URL
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Network fetcher implementation for Fresco that uses OkHttp clients to download images from service.
 */
class OkHttpFrescoNetworkFetcher(private val accountInfo: AccountInfo) : BaseNetworkFetcher<FetchState>(), DependencyInjector.ReleaseableComponent {

    companion object {
        private val TAG = OkHttpFrescoNetworkFetcher::class.simpleName
    }

    /**
     * Built once, on first request.
     */
    private val userAgent by lazy {
        PlatformApiUtils.buildUserAgent()
    }


    /**
     * Created on the first fetch, or on release if no fetch has happened yet.
     */
    private val client: OkHttpClient by lazy {
        // The account's registrable domain, computed once; for example, a base host
        // "api.example.com" gives "example.com".
        val topDomain = InternetDomainName.from(URL(accountInfo.baseUri).host).topPrivateDomain().toString()

        OkHttpClient.Builder()
            .addNetworkInterceptor(object: Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    return chain.proceed(chain.request().newBuilder().header("User-Agent", userAgent).build())
                }
            })
            .addNetworkInterceptor(object: Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    // A host that cannot be parsed becomes null, so the request goes out without
                    // credentials instead of failing.
                    val internetDomainName: InternetDomainName? = try {
                        InternetDomainName.from(chain.request().url.host)
                    } catch (t: Throwable) {
                        Log.e(TAG, "Failed to build internet domain name from url", t)
                        null
                    }

                    // The public-suffix check comes first because topPrivateDomain is only defined
                    // under a public suffix. For example, "cdn.example.com" matches "example.com"
                    // and gets the token, while "images.other.net" does not.
                    if (internetDomainName != null && internetDomainName.isUnderPublicSuffix() && internetDomainName.topPrivateDomain().toString() == topDomain) {
                        return chain.proceed(chain.request().newBuilder().addHeader("Authorization", "${accountInfo.tokenType} ${accountInfo.authToken}").build())
                    }

                    return chain.proceed(chain.request())
                }
            })
            .build()
    }


    init {
        OSApp.getInstance().dependencyInjector.registerReleaseable(this)
    }

    override fun createFetchState(consumer: Consumer<EncodedImage>, producerContext: ProducerContext): FetchState {
        return FetchState(consumer, producerContext)
    }

    override fun fetch(fetchState: FetchState, callback: NetworkFetcher.Callback) {
        // toHttpUrl throws before any call is made if the URI is not http or https.
        val request = Request.Builder().get().url(fetchState.uri.toString().toHttpUrl()).build()

        val call = client.newCall(request)

        call.enqueue(object: okhttp3.Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e(TAG, "Failed to fetch image: ${call.request().url}", e)
                callback.onFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response once this block ends, on both the error path and the
                // success path.
                response.use {
                    if (!response.isSuccessful) {
                        callback.onFailure(IOException("Unexpected HTTP code ${response.code} for ${call.request().url}"))
                        return
                    }
                    // An unknown length reads as -1 from OkHttp and is passed through, while a
                    // missing body gives 0.
                    callback.onResponse(response.body?.byteStream(), response.body?.contentLength()?.toInt() ?: 0)
                }
            }
        })

        // Ties Fresco's cancellation of this request to the OkHttp call.
        fetchState.context.addCallbacks(object: BaseProducerContextCallbacks() {
            override fun onCancellationRequested() {
                call.cancel()
            }
        })
    }

    override fun onRelease() {
        // Cancelled calls report back through onFailure above.
        client.dispatcher.cancelAll()
    }
}
