package com.obsaza.util.markdown

import android.content.Context
import android.text.SpannableStringBuilder
import android.widget.TextView

import com.obsaza.api.PlatformApiOkHttpInterceptor

import io.noties.markwon.Markwon
import io.noties.markwon.image.ImagesPlugin
import io.noties.markwon.image.network.OkHttpNetworkSchemeHandler

import okhttp3.OkHttpClient

/**
 * Turns a chat message body, which is markdown, into styled text. Raw HTML in a body is shown as
 * the text it is; images Markwon loads itself are fetched through the platform API interceptor,
 * so they carry the user agent and the session's token.
 */
class MarkwonChatMessageBodyParser(context: Context,
                                   plugin: CollaborateMarkwonPlugin,
                                   interceptor: PlatformApiOkHttpInterceptor) {

    private val markwon: Markwon = Markwon.builder(context)
            .usePlugin(ImagesPlugin.create { images ->
                images.addSchemeHandler(OkHttpNetworkSchemeHandler.create(
                        OkHttpClient.Builder().addInterceptor(interceptor).build()))
            })
            .usePlugin(CollaborateHtmlPlugin())
            .usePlugin(plugin)
            .build()

    /**
     * The styled text of a body, for places that show it themselves: previews, popups and
     * notifications.
     */
    fun parse(body: String): SpannableStringBuilder = SpannableStringBuilder(markwon.toMarkdown(body))

    /**
     * Shows a body in a message view; images in it load into that view as they arrive.
     */
    fun render(textView: TextView, body: String) {
        markwon.setMarkdown(textView, body)
    }
}
