/*
 * ViewBinding type whose getRoot narrows the interface's View return to LinearLayout.
 */
package com.obsaza.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityIndicatorChatBinding implements ViewBinding {
    public final LinearLayout getRoot() {
        return null;
    }
}
