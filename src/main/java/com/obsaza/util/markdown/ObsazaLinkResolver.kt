package com.obsaza.util.markdown

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.util.Log
import android.view.View

import com.obsaza.event.ShowZoomedImageEvent

import io.noties.markwon.LinkResolver

import io.reactivex.subjects.PublishSubject

/**
 * Opens the links of a rendered chat message. An inline image's link asks the chat screen to show
 * the image zoomed, a person link opens that person's profile, and any other link goes to the app
 * that handles it, usually the browser.
 */
class ObsazaLinkResolver(private val showZoomedImageEventPublishSubject: PublishSubject<ShowZoomedImageEvent>) : LinkResolver {

    override fun resolve(view: View, link: String) {
        val uri = Uri.parse(link)
        if (isMarkdownLink(uri, IMAGE_PATH)) {
            val imageUri = uri.getQueryParameter(IMAGE_URI_PARAMETER) ?: return
            showZoomedImageEventPublishSubject.onNext(ShowZoomedImageEvent(Uri.parse(imageUri)))
            return
        }

        val context = view.context
        val intent = if (isMarkdownLink(uri, PERSON_PATH)) {
            val personId = uri.getQueryParameter(EXTRA_PERSON_MONGO_ID) ?: return
            Intent().setComponent(ComponentName(context, PROFILE_ACTIVITY))
                    .putExtra(EXTRA_PERSON_MONGO_ID, personId)
        } else {
            Intent(Intent.ACTION_VIEW, uri).putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        }
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No activity for link $link", e)
        }
    }

    companion object {
        private const val TAG = "ObsazaLinkResolver"

        /**
         * Links the markdown plugins make themselves: collaborate://markdown/image?uri=... for an
         * inline image and collaborate://markdown/person?com.obsaza.intent.extra.person_mongo_id=...
         * for a person named in the message.
         */
        const val MARKDOWN_SCHEME = "collaborate"
        const val MARKDOWN_HOST = "markdown"
        const val IMAGE_PATH = "/image"
        const val PERSON_PATH = "/person"
        const val IMAGE_URI_PARAMETER = "uri"
        const val EXTRA_PERSON_MONGO_ID = "com.obsaza.intent.extra.person_mongo_id"

        private const val PROFILE_ACTIVITY = "com.obsaza.activity.Profile"

        private fun isMarkdownLink(uri: Uri, path: String): Boolean =
                MARKDOWN_SCHEME == uri.scheme && MARKDOWN_HOST == uri.host && path == uri.path
    }
}
