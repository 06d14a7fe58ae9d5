package com.obsaza.util.markdown

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri

import com.obsaza.data.provider.FeatureTogglesProvider
import com.obsaza.data.provider.ThemeProvider
import com.obsaza.emojiparser.EmojiUtils
import com.obsaza.util.OEmbedManager

import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.MarkwonConfiguration
import io.noties.markwon.MarkwonPlugin
import io.noties.markwon.MarkwonSpansFactory
import io.noties.markwon.SpanFactory
import io.noties.markwon.core.CoreProps
import io.noties.markwon.core.spans.LinkSpan
import io.noties.markwon.image.ImageSpanFactory
import io.noties.markwon.image.ImagesPlugin

import org.commonmark.node.Image
import org.commonmark.node.Link

/**
 * The app's markdown rules for chat messages: ":alias:" names become their emoji, inline images
 * and embedded videos are drawn with Fresco, person links ("#/person/<id>", as the chat composer
 * writes mentions) name the person for the link resolver, and every link is opened by the app's
 * resolver.
 */
class CollaborateMarkwonPlugin(private val context: Context,
                               private val prefs: SharedPreferences,
                               private val oEmbedManager: OEmbedManager,
                               private val linkResolver: ObsazaLinkResolver,
                               private val themeProvider: ThemeProvider,
                               @Suppress("UNUSED_PARAMETER") featureTogglesProvider: FeatureTogglesProvider) : AbstractMarkwonPlugin() {

    override fun configure(registry: MarkwonPlugin.Registry) {
        // The image factory set here replaces the one ImagesPlugin sets, so it is configured first
        registry.require(ImagesPlugin::class.java)
    }

    override fun processMarkdown(markdown: String): String = EmojiUtils.replaceEmojis(markdown)

    override fun configureConfiguration(builder: MarkwonConfiguration.Builder) {
        builder.linkResolver(linkResolver)
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        // Other images keep Markwon's own span, loaded by ImagesPlugin
        builder.setFactory(Image::class.java, CollaborateImageSpanFactory(context,
                prefs,
                oEmbedManager,
                IMAGE_EXTENSIONS,
                ImageSpanFactory(),
                themeProvider))
        builder.setFactory(Link::class.java, SpanFactory { configuration, props ->
            LinkSpan(configuration.theme(),
                    linkDestination(CoreProps.LINK_DESTINATION.require(props)),
                    configuration.linkResolver())
        })
    }

    companion object {
        /**
         * Destinations ending in one of these are drawn as inline images.
         */
        private val IMAGE_EXTENSIONS = arrayOf(".png", ".jpg", ".jpeg", ".gif", ".bmp", ".webp")

        private const val PERSON_LINK_PREFIX = "#/person/"

        /**
         * A person link becomes collaborate://markdown/person carrying the person's id; any other
         * destination is kept.
         */
        private fun linkDestination(destination: String): String {
            if (!destination.startsWith(PERSON_LINK_PREFIX)) {
                return destination
            }
            return Uri.Builder()
                    .scheme(ObsazaLinkResolver.MARKDOWN_SCHEME)
                    .authority(ObsazaLinkResolver.MARKDOWN_HOST)
                    .path(ObsazaLinkResolver.PERSON_PATH)
                    .appendQueryParameter(ObsazaLinkResolver.EXTRA_PERSON_MONGO_ID,
                            destination.substring(PERSON_LINK_PREFIX.length))
                    .build()
                    .toString()
        }
    }
}
