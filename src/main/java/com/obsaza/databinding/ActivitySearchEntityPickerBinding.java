/*
 * ViewBinding type whose getRoot narrows the interface's View return to FrameLayout.
 */
package com.obsaza.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivitySearchEntityPickerBinding implements ViewBinding {
    public final FrameLayout getRoot() {
        return null;
    }
}
