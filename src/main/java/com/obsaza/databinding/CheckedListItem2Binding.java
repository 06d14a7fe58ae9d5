/*
 * Implements ViewBinding and declares getRoot with a RelativeLayout return type.
 */
package com.obsaza.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class CheckedListItem2Binding implements ViewBinding {
    public RelativeLayout getRoot() {
        return null;
    }
}
