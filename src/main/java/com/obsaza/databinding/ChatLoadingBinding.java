/*
 * Implements ViewBinding and declares getRoot with a FrameLayout return type.
 */
package com.obsaza.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class ChatLoadingBinding implements ViewBinding {
    public FrameLayout getRoot() {
        return null;
    }
}
