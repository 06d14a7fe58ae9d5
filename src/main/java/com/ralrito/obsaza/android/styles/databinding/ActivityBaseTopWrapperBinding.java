/*
 * Implements the ViewBinding contract with a RelativeLayout root accessor and holds no view
 * fields.
 */
package com.ralrito.obsaza.android.styles.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class ActivityBaseTopWrapperBinding implements ViewBinding {


    public RelativeLayout getRoot() {
        return null;
    }
}
