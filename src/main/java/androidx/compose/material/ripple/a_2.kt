/*
 * Defers one of fifteen target calls to a later run. The int h picks the action, and p is cast to
 * the type that action needs, so a mismatched p throws ClassCastException when run.
 */
package androidx.compose.material.ripple

import android.widget.EditText
import android.widget.ImageView
import androidx.compose.ui.contentcapture.AndroidContentCaptureManager
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.core.view.d
import androidx.emoji2.emojipicker.EmojiView
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.material.motion.MaterialBackOrchestrator
import com.obsaza.util.OSActivityLifeCycleCallbacks
import com.obsaza.util.markdown.FrescoImageSpan

/** A parameterized Runnable that executes a single action on a target object. */
class a_2(@JvmField val p: Any?, @JvmField val h: Int) : Runnable {
  override fun run() {
    // Values 0 to 13 each have their own branch; every other h, including negatives, falls through
    // to the CarouselLayoutManager call.
    when (h) {
      0 -> RippleHostView.a(p as RippleHostView?)
      1 -> AndroidContentCaptureManager.a(p as AndroidContentCaptureManager)
      2 -> AndroidComposeView.y(p as AndroidComposeView?)
      3 ->
          AndroidComposeViewAccessibilityDelegateCompat.l(
              p as AndroidComposeViewAccessibilityDelegateCompat)
      4 -> TextInputServiceAndroid.i(p as TextInputServiceAndroid)
      // Cases 5 and 6 send the same event to different view types.
      5 -> (p as ImageView).sendAccessibilityEvent(128)
      6 -> (p as EmojiView).sendAccessibilityEvent(128)
      7 -> ProcessLifecycleOwner.a(p as ProcessLifecycleOwner?)
      8 -> {
        // Focus is requested at once, while d(2, view) is posted to the view's queue, so it runs
        // after the focus request.
        val view = p as EditText
        view.requestFocus()
        view.post(d(2, view))
      }
      9 -> (p as MaterialBackOrchestrator).c()
      10 -> OSActivityLifeCycleCallbacks.dispatchBackgroundedIfIdle(
          p as OSActivityLifeCycleCallbacks)
      11 -> FrescoImageSpan.invalidateTextView(p as FrescoImageSpan)
      12 -> WorkInitializer.b(p as WorkInitializer?)
      13 ->
          SphericalGLSurfaceView.a(p as SphericalGLSurfaceView)
      else -> CarouselLayoutManager.D0(p as CarouselLayoutManager)
    }
  }
}
