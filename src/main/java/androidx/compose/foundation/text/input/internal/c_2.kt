/*
 * Runs one of three callbacks with the stored int p, picked by h: 0 feeds an IntConsumer, 1
 * reports a font failure, and any other value restores chat scroll position.
 */
package androidx.compose.foundation.text.input.internal

import androidx.core.content.res.ResourcesCompat
import com.obsaza.fragment.ChatFragment
import java.util.function.IntConsumer

/** A parameterized Runnable that performs one of several dispatch operations. */
class c_2(@JvmField val q: Any?, @JvmField val p: Int, @JvmField val h: Int) :
    Runnable {
  override fun run() {
    when (h) {
      0 -> (q as IntConsumer).accept(p)
      1 -> (q as ResourcesCompat.FontCallback).onFontRetrievalFailed(p)
      else -> ChatFragment.restoreScrollPosition(q as ChatFragment, p)
    }
  }
}
