/*
 * Shows a bottom sheet holding an emoji picker for a fragment. The picked emoji is passed to the
 * listener's sendReaction, and then the sheet is dismissed.
 */
package com.obsaza.ui.view.reactions

import androidx.emoji2.emojipicker.EmojiPickerView
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.obsaza.R
import com.obsaza.fragment.FragmentCallbackListener

internal fun Fragment.showEmojiPicker(listener: FragmentCallbackListener) {

    // A fragment with no context is not attached, so nothing is shown.
    val context = this.context ?: return
    val bottomSheetDialog = BottomSheetDialog(context)
    // The content must be set before the lookup below, or that lookup finds no picker to attach
    // to.
    bottomSheetDialog.setContentView(R.layout.bottom_sheet_emoji_picker)
    // Forward the picked emoji to the listener and close the sheet
    bottomSheetDialog.findViewById<EmojiPickerView>(R.id.emoji_picker)
        ?.setOnEmojiPickedListener { selected ->
            listener.sendReaction(selected.emoji)
            bottomSheetDialog.dismiss()
        }

    bottomSheetDialog.setOnShowListener(BottomSheetShowListener(bottomSheetDialog))

    // Show the bottom sheet
    bottomSheetDialog.show()
}
