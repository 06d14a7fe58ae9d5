package com.obsaza.util.markdown

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.util.Log

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.obsaza.data.provider.ThemeProvider
import com.obsaza.util.OEmbedManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Draws the thumbnail of an embedded YouTube or Vimeo video inline. The span starts from the video
 * URL; the thumbnail's address comes from the provider's oEmbed reply, and from then on the span
 * loads it like any inline image.
 */
class FrescoVideoThumbnailSpan(context: Context,
                               pipelineDraweeControllerBuilder: PipelineDraweeControllerBuilder,
                               spanFactory: CollaborateImageSpanFactory?,
                               sharedPreferences: SharedPreferences,
                               private val videoUri: Uri,
                               private val oEmbedManager: OEmbedManager,
                               themeProvider: ThemeProvider)
    : FrescoImageSpan(context, pipelineDraweeControllerBuilder, spanFactory, sharedPreferences, videoUri, themeProvider) {

    /**
     * Null until the oEmbed reply names the thumbnail.
     */
    private var thumbnailUri: Uri? = null
    private var thumbnailRequest: Disposable? = null

    override fun reload() {
        if (thumbnailUri != null) {
            loadImage()
            return
        }
        // One request at a time; the reply loads the image into whichever view holds the span then.
        if (thumbnailRequest != null) {
            return
        }
        thumbnailRequest = oEmbedManager.fetch(videoUri.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ reply ->
                    thumbnailRequest = null
                    reply.thumbnailUrl?.let {
                        thumbnailUri = Uri.parse(it)
                        uri = thumbnailUri
                        loadImage()
                    }
                }, { error ->
                    // A later reload asks again
                    thumbnailRequest = null
                    Log.w(TAG, "No thumbnail for $videoUri", error)
                })
    }

    companion object {
        private const val TAG = "FrescoVideoThumbnail"
    }
}
