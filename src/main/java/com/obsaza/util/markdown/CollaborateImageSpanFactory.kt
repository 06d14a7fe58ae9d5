/*
 * Chooses the spans for a markdown image based on its destination. Image files and content URIs
 * get a Fresco-backed image span plus a link span. Video URLs get a thumbnail span plus a video
 * link span. Anything else goes to the wrapped ImageSpanFactory. Every Fresco span created here
 * shares this factory's controller builder and receives the factory as its caller context.
 */
package com.obsaza.util.markdown

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.obsaza.data.provider.ThemeProvider
import com.obsaza.util.OEmbedManager
import com.obsaza.util.OSUtil

import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.RenderProps
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.image.ImageProps
import io.noties.markwon.image.ImageSpanFactory

class CollaborateImageSpanFactory constructor(private val context: Context,
                                              private val prefs: SharedPreferences,
                                              private val oEmbedManager: OEmbedManager,
                                              private val imageExtensions: Array<String>,
                                              private val imageSpanFactory: ImageSpanFactory?,
                                              private val themeProvider: ThemeProvider) : SpanFactory {

    /**
     * One builder is shared by all spans this factory creates. FrescoImageSpan.loadImage resets it
     * before each use.
     */
    private val draweeControllerBuilder: PipelineDraweeControllerBuilder = Fresco.newDraweeControllerBuilder()

    override fun getSpans(configuration: MarkwonConfiguration, props: RenderProps): Any? {
        val imageDestination = ImageProps.DESTINATION.require(props)
        if (imageExtensions.any { imageDestination.endsWith(it, ignoreCase = true) } || imageDestination.startsWith("content://")) {
            return arrayOf(FrescoImageSpan(context,
                    draweeControllerBuilder,
                    this,
                    prefs,
                    Uri.parse(ImageProps.DESTINATION.require(props)),
                    themeProvider), LinkSpan(configuration!!.theme(),
                    Uri.parse("collaborate://markdown/image").buildUpon().appendQueryParameter("uri", ImageProps.DESTINATION.require(props)).build().toString(),
                    configuration.linkResolver()))
        } else return if (OSUtil.isVideoUrl(imageDestination)) {
            val videoUri = Uri.parse(ImageProps.DESTINATION.require(props))
            arrayOf(FrescoVideoThumbnailSpan(context,
                    draweeControllerBuilder,
                    this,
                    prefs,
                    videoUri,
                    oEmbedManager,
                    themeProvider), VideoLinkSpan(videoUri))
        } else {
            // This fallback requires imageSpanFactory to be non-null.
            imageSpanFactory!!.getSpans(configuration, props)
        }
    }
}
