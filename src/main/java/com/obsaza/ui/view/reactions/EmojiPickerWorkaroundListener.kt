/*
 * Adjusts an emoji picker inside a bottom sheet once, on the first layout change. It turns off
 * nested scrolling on the picker's header list, then has the dialog's BottomSheetBehavior lay out
 * the sheet again in its coordinator.
 */
package com.obsaza.ui.view.reactions

import android.view.View
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.emoji2.emojipicker.R
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.R as Material

/**
 * Workaround for the layout of the emoji picker view inside of a bottom sheet.
 */
internal class EmojiPickerWorkaroundListener(private val dialog: BottomSheetDialog) :
    View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first means the work below happens only on the first layout change.
        view.removeOnLayoutChangeListener(this)
        view
            .findViewById<RecyclerView?>(R.id.emoji_picker_header)
            ?.isNestedScrollingEnabled = false

        // If either the coordinator or the sheet frame is missing, the relayout is skipped.
        val parent = dialog.findViewById<CoordinatorLayout?>(Material.id.coordinator) ?: return
        val child = dialog.findViewById<FrameLayout?>(Material.id.design_bottom_sheet) ?: return
        val behavior: BottomSheetBehavior<FrameLayout> = dialog.behavior
        behavior.onLayoutChild(parent, child, child.layoutDirection)
    }
}
