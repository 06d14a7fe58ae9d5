package com.obsaza.ui.image

import android.util.Log
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipeline
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.facebook.imagepipeline.image.EncodedImage
import com.facebook.imagepipeline.producers.BaseNetworkFetcher
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks
import com.facebook.imagepipeline.producers.Consumer
import com.facebook.imagepipeline.producers.FetchState
import com.facebook.imagepipeline.producers.NetworkFetcher
import com.facebook.imagepipeline.producers.ProducerContext
import com.google.common.base.Optional
import com.google.common.net.InternetDomainName
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.obsaza.OSApp
import com.obsaza.api.publicapi.v2.util.PlatformApiUtils
import com.obsaza.data.provider.SignedInAccountInfoProvider
import com.obsaza.util.rx.plusAssign
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import java.io.IOException
import java.net.URL
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Centralizes everything related to the Fresco image library
 * to guard against repeated initialization and to manage Fresco configuration
 */
object FrescoManager {

    /**
     * Simple name of the object's class, used as the log tag.
     */
    private val tag = javaClass.simpleName

    /**
     * Set only after Fresco.initialize returns, so a call that throws leaves this false.
     */
    private var initialized = false

    val isInitialized get() = initialized

    /**
     * Written by the account subscription and read by the interceptor on OkHttp threads; null when
     * signed out.
     */
    @Volatile
    private var accountInfo: AccountInfo? = null

    private val disposables = CompositeDisposable()

    /**
     *  Initializes Fresco with a custom network fetcher. Cannot be initialized more than once
     *  due to restrictions from the Fresco library.
     */
    fun initialize(context: OSApp, signedInAccountInfoProvider: SignedInAccountInfoProvider) {
        if (initialized) {
            Log.w(tag, "Attempted to re-initialize, but Fresco can only be initialized once.")
            return
        }

        val accountInfoSubject: Observable<Optional<AccountInfo>> = signedInAccountInfoProvider.accountInfoSubject
        disposables += accountInfoSubject.subscribe { accountInfoOptional ->
            val newAccountInfo = accountInfoOptional.orNull()
            // On any change of account, including sign-out to null, every queued and running image
            // call is cancelled before the new account is stored.
            if (accountInfo != newAccountInfo) {
                // The first use here builds the lazy client.
                client.dispatcher.cancelAll()
                accountInfo = newAccountInfo
            }
        }

        // Note: the image pipeline built from this config will use the new custom network fetcher
        val config = ImagePipelineConfig.newBuilder(context)
            .setNetworkFetcher(networkFetcher)
            .build()

        Fresco.initialize(context, config)

        initialized = true
    }

    /**
     * Retrieves the [ImagePipeline] used by Fresco.
     */
    fun getImagePipeline(): ImagePipeline = ImagePipelineFactory.getInstance().imagePipeline

    /**
     * Custom network fetcher that runs image requests through [client]
     * and cancels the underlying call when Fresco requests cancellation.
     */
    private val networkFetcher = object : BaseNetworkFetcher<FetchState>() {

        // Returns at once; the result reaches Fresco later through callback on an OkHttp thread.
        override fun fetch(fetchState: FetchState?, callback: NetworkFetcher.Callback) {
            val request = Request.Builder()
                .get()
                .url(fetchState?.uri.toString().toHttpUrl())
                .build()

            val call = client.newCall(request)
            call.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Log.e(tag, "Failed to fetch image: ${call.request().url}", e)
                    callback.onFailure(e)
                }

                override fun onResponse(call: Call, response: Response) {
                    response.use {
                        if (!response.isSuccessful) {
                            callback.onFailure(IOException("Unexpected HTTP code ${response.code}"))
                            return
                        }
                        // contentLength() is -1 when the length is unknown, and 0 is passed when there
                        // is no body.
                        callback?.onResponse(response.body?.byteStream(), response.body?.contentLength()?.toInt() ?: 0)
                    }
                }
            })

            // Cancelling the OkHttp call makes it finish through onFailure with an IOException, so
            // Fresco still gets a failure callback.
            fetchState?.context?.addCallbacks(object : BaseProducerContextCallbacks() {
                override fun onCancellationRequested() {
                    call.cancel()
                }
            })
        }

        override fun createFetchState(consumer: Consumer<EncodedImage>, context: ProducerContext): FetchState {
            return FetchState(consumer, context)
        }

    }

    private val userAgent by lazy {
        PlatformApiUtils.buildUserAgent()
    }

    /**
     * An [OkHttpClient] that has an [Interceptor]s to apply the consistent user agent to image requests.
     * The auth token is also attached to image requests if endpoint is on the same private domain.
     */
    private val client by lazy {
        // Network interceptors run again for each redirect hop, so the auth decision below is made
        // per host actually contacted.
        OkHttpClient.Builder()
            .addNetworkInterceptor { chain ->
                val request = chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .build()

                return@addNetworkInterceptor chain.proceed(request)
            }
            .addNetworkInterceptor { chain ->
                val baseUri = accountInfo?.baseUri.orEmpty()
                val authTokenDomain: String? = try {
                    InternetDomainName.from(URL(baseUri).host).topPrivateDomain().toString()
                } catch (e: Throwable) {
                    null
                }

                val imageUrl = chain.request().url
                // IP addresses and invalid host names throw here; they count as no match, so the
                // request goes out without a token.
                val imageUrlDomain: InternetDomainName? = try {
                    InternetDomainName.from(imageUrl.host)
                } catch (e: Throwable) {
                    Log.e(tag, "Failed to build internet domain name from url", e)
                    null
                }

                // isUnderPublicSuffix is checked first because topPrivateDomain() throws when the
                // name has no public suffix.
                return@addNetworkInterceptor if (imageUrlDomain != null &&
                    imageUrlDomain.isUnderPublicSuffix &&
                    imageUrlDomain.topPrivateDomain().toString() == authTokenDomain
                ) {
                    // If domains match, then add the auth header to the request. Otherwise proceed
                    // with the original request
                    val chainRequest = chain.request().newBuilder()
                    // accountInfo is read again and may have become null since the check above;
                    // then no header is added.
                    accountInfo?.let { info ->
                        chainRequest.addHeader(
                            "Authorization",
                            "${info.tokenType} ${info.authToken}"
                        )
                    }

                    chain.proceed(chainRequest.build())
                } else {
                    chain.proceed(chain.request())
                }
            }
            .build()
    }

}
