package androidx.compose.foundation.text.input.internal

import androidx.core.content.res.ResourcesCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import com.obsaza.activity.ChatHistoryActivity
import com.obsaza.fragment.ChatFragment
import java.util.function.IntConsumer

/** A parameterized Runnable that performs one of several dispatch operations. */
class c_2(@JvmField val q: Any?, @JvmField val p: Int, @JvmField val h: Int) :
    Runnable {
  override fun run() {
    // h picks the action and p is its int argument. q must have the type that branch casts it to,
    // or a ClassCastException is thrown. Any h other than 0 to 3 goes to the last branch.
    when (h) {
      0 -> (q as IntConsumer).accept(p)
      1 -> ResourcesCompat.FontCallback.b(q as ResourcesCompat.FontCallback, p)
      2 -> SideSheetBehavior.w(q as SideSheetBehavior<*>?, p)
      3 -> {
        val activity = q as ChatHistoryActivity
        val adapter = ChatHistoryActivity.getBinding(activity).recyclerView.K()
        // When the adapter is null, nothing happens.
        adapter?.h(p)
      }
      else -> ChatFragment.scrollToPosition(q as ChatFragment, p)
    }
  }
}
