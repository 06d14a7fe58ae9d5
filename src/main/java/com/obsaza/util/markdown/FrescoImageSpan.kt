/*
 * Draws an image inline in a TextView as a replacement span, loading it through a Fresco
 * DraweeHolder that shows a placeholder and a progress bar. Assigning textView connects the
 * holder's drawable to the view and starts a load through the shared controller builder. When the
 * final image arrives, updateBounds resizes the span to fill the view width or the maximum height,
 * then requests layout. getSize and draw both rely on intrinsicWidth and intrinsicHeight, and both
 * collapse to nothing when the inline-image preference is off. Callers pair onAttach and onDetach
 * with the view's lifecycle.
 */
package com.obsaza.util.markdown

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Animatable
import android.net.Uri
import android.text.style.ReplacementSpan
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.view.DraweeHolder
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.obsaza.R
import com.obsaza.data.provider.ThemeProvider

import kotlin.math.roundToInt

open class FrescoImageSpan constructor(context: Context,
                                       private val pipelineDraweeControllerBuilder: PipelineDraweeControllerBuilder,
                                       private val spanFactory: CollaborateImageSpanFactory?,
                                       protected val sharedPreferences: SharedPreferences,
                                       open var uri: Uri?,
                                       private val themeProvider: ThemeProvider) : ReplacementSpan() {

    /**
     * When a new view is assigned, the drawable gets a placeholder-sized inset box and a reload is
     * started. Assigning null only clears the drawable's callback.
     */
    var textView: TextView? = null
        set(textView) {
            field = textView

            if (textView != null) {
                // Update the drawable callback if needed
                if (draweeHolder.topLevelDrawable?.callback != textView) {
                    draweeHolder.topLevelDrawable?.setBounds(padding, padding, intrinsicWidth - padding, intrinsicHeight - padding)

                    textView.forceLayout()
                    textView.invalidate()

                    if (uri != null) reload()
                }
            }

            // The drawable invalidates through this callback, so progress and animation frames
            // redraw the current view.
            draweeHolder.topLevelDrawable?.callback = textView
        }

    /**
     * Inner image size without the padding. It is zero until an image has loaded.
     */
    private var scaledWidth = 0
    private var scaledHeight = 0
    private var imageLoaded = false

    /**
     * Upper bound on the image height in pixels, read from resources.
     */
    private val maxSize = context.resources.getDimensionPixelSize(R.dimen.chat_image_max_size)

    /**
     * 5dp in pixels: at density 2 this is 10, and doublePadding becomes 20.
     */
    private val padding = (5 * context.resources.displayMetrics.density).roundToInt()
    protected val doublePadding = padding shl 1

    val draweeHolder: DraweeHolder<GenericDraweeHierarchy>
    /**
     * Outer span size, including padding on both sides. It starts at the placeholder's size and is
     * later replaced by updateBounds.
     */
    protected var intrinsicWidth: Int
        private set
    protected var intrinsicHeight: Int
        private set

    companion object {

        /**
         * Only onFinalImageSet calls this. It runs on the view's thread, and it does nothing if
         * the span has since lost its view.
         */
        private fun updateBounds(imageSpan: FrescoImageSpan, imageInfo: ImageInfo?) {
            // Double check that the image view is still valid, it could be gone by the time we have the image dimensions
            imageSpan.textView?.run {
                val draweeHolder = imageSpan.draweeHolder
                // A null result resets every size to zero, so getSize reports zero width and no
                // ascent.
                if (imageInfo == null) {
                    // The image failed to load, zero out everything
                    imageSpan.imageLoaded = false
                    imageSpan.intrinsicWidth = 0
                    imageSpan.intrinsicHeight = 0
                    imageSpan.scaledWidth = 0
                    imageSpan.scaledHeight = 0
                    draweeHolder.topLevelDrawable?.setBounds(0, 0, 0, 0)
                    forceLayout()
                    post { imageSpan.textView?.invalidate() }
                } else {
                    imageSpan.imageLoaded = true
                    val aspectRatio = imageInfo.getWidth().toFloat() / imageInfo.getHeight()
                    val widthToHeightRatio = width.toFloat() / imageSpan.maxSize
                    val doublePadding = imageSpan.doublePadding

                    // With padding 5, view width 600 and maxSize 400, the width-to-height ratio is
                    // 1.5. An 800×400 image (aspect 2) fills the width: outer 600, inner 590×295,
                    // outer height 305. A 300×600 image (aspect 0.5) fills the height: inner 390
                    // tall and 195 wide, outer width 205.
                    if (aspectRatio > widthToHeightRatio) {
                        imageSpan.intrinsicWidth = width
                        imageSpan.scaledWidth = imageSpan.intrinsicWidth - doublePadding
                        imageSpan.scaledHeight = (imageSpan.scaledWidth / aspectRatio).roundToInt()
                        imageSpan.intrinsicHeight = imageSpan.scaledHeight + doublePadding
                    } else {
                        imageSpan.intrinsicHeight = imageSpan.maxSize
                        imageSpan.scaledHeight = imageSpan.intrinsicHeight - doublePadding
                        imageSpan.scaledWidth = (imageSpan.scaledHeight * aspectRatio).roundToInt()
                        imageSpan.intrinsicWidth = imageSpan.scaledWidth + doublePadding
                    }

                    val padding = imageSpan.padding
                    draweeHolder.topLevelDrawable?.setBounds(padding, padding, padding + imageSpan.scaledWidth, padding + imageSpan.scaledHeight)
                    forceLayout()
                    post { imageSpan.textView?.invalidate() }
                }
            }
        }
    }

    /**
     * Builds the holder with a themed progress bar and fit-center scaling. The starting size comes
     * from the placeholder so the span reserves room before any image loads.
     */
    init {
        val builder = ProgressBarDrawable()
        builder.setBackgroundColor(ContextCompat.getColor(context, themeProvider.getThemeInUse().progressBarBackgroundColor))
        builder.setColor(ContextCompat.getColor(context, themeProvider.getThemeInUse().progressBarForegroundColor))
        val genericDraweeHierarchyBuilder = GenericDraweeHierarchyBuilder(context.resources)
        genericDraweeHierarchyBuilder.setPlaceholderImage(R.drawable.empty_image_placeholder)
        genericDraweeHierarchyBuilder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        genericDraweeHierarchyBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        genericDraweeHierarchyBuilder.setProgressBarImage(builder)
        genericDraweeHierarchyBuilder.setProgressBarImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE)
        val genericDraweeHierarchy = genericDraweeHierarchyBuilder.build()
        draweeHolder = DraweeHolder(genericDraweeHierarchy)
        val drawable = ContextCompat.getDrawable(context, R.drawable.empty_image_placeholder)!!
        intrinsicWidth = drawable.intrinsicWidth
        intrinsicHeight = drawable.intrinsicHeight
    }

    private val draweeControllerListener = object : BaseControllerListener<ImageInfo>() {
        override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
            // Posting defers the bounds update to the view's thread. No update happens if there is
            // no view at that moment.
            textView?.post { updateBounds(this@FrescoImageSpan, imageInfo) }
        }
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        // The preference defaults to true. When it is off, nothing is drawn, and getSize reports
        // zero, so the span takes no space.
        val shouldLoadImages = sharedPreferences.getBoolean("pref_chat_load_inline_images", true)
        if (!shouldLoadImages) {
            return
        }

        canvas.save()
        // Moves the origin up by intrinsicHeight so the image box sits on the baseline y, matching
        // the ascent that getSize reserves.
        canvas.translate(x, (y - intrinsicHeight).toFloat())

        if (imageLoaded) {
            // The theme's white is painted behind a loaded image, then the paint's original color
            // is restored for the text that follows.
            val color = paint.color
            paint.color = themeProvider.getThemeInUse().androidThemeWhiteColor
            canvas.drawRect(0f, 0f, intrinsicWidth.toFloat(), intrinsicHeight.toFloat(), paint)
            paint.color = color
        }

        draweeHolder.topLevelDrawable?.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
        if (fmi != null) {
            // A negative ascent of intrinsicHeight makes the line tall enough to hold the whole
            // image above the baseline.
            fmi.ascent = if (sharedPreferences.getBoolean("pref_chat_load_inline_images", true)) -intrinsicHeight else 0
            fmi.descent = 0
            fmi.top = fmi.ascent
            fmi.bottom = 0
        }
        return if (sharedPreferences.getBoolean("pref_chat_load_inline_images", true)) intrinsicWidth else 0
    }

    /**
     * Forwards to the holder so its controller detaches together with the view.
     */
    fun onDetach() {
        draweeHolder.onDetach()
    }

    fun onAttach() {
        draweeHolder.onAttach()
    }

    open fun reload() {
        loadImage()
    }

    protected fun loadImage() {
        // Without a view there is nowhere to show the image, so loading waits until textView is
        // set.
        textView ?: return

        val imageRequest = ImageRequestBuilder.newBuilderWithSource(uri).build()

        pipelineDraweeControllerBuilder.apply {
            // The builder is shared across spans, so earlier settings are cleared first. Passing
            // the holder's existing controller lets the builder reuse it for the new request.
            reset()
            setOldController(draweeHolder.controller)
            spanFactory?.let { setCallerContext(it) }
            setAutoPlayAnimations(true)
            setControllerListener(draweeControllerListener)
            setImageRequest(imageRequest)
        }.also {
            draweeHolder.setController(it.build())
        }
    }
}
