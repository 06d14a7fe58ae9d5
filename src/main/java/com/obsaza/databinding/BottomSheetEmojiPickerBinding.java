/*
 * Implements ViewBinding and declares getRoot with a LinearLayout return type.
 */
package com.obsaza.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class BottomSheetEmojiPickerBinding implements ViewBinding {
    public LinearLayout getRoot() {
        return null;
    }
}
