/*
 * When the bottom sheet dialog is shown, looks up its emoji picker view and attaches an
 * EmojiPickerWorkaroundListener to that view's layout changes.
 */
package com.obsaza.ui.view.reactions;

import android.content.DialogInterface;
import android.view.View;

import androidx.emoji2.emojipicker.EmojiPickerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obsaza.R;

/**
 * Listener that provides the workaround for the EmojiPicker layout
 * inside a BottomSheetDialog.
 */
public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog dialog;

    public BottomSheetShowListener(BottomSheetDialog sheetDialog) {
        dialog = sheetDialog;
    }
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // findViewById may return null if the sheet holds no picker with this id; then no listener
        // is added.
        View emojiPickerView = (EmojiPickerView) dialog.findViewById(R.id.emoji_picker);
        if (emojiPickerView != null) emojiPickerView.addOnLayoutChangeListener(
                new EmojiPickerWorkaroundListener(dialog));
    }
}
