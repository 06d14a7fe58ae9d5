/*
 * Implements ViewBinding and declares getRoot with a ScrollView return type.
 */
package com.obsaza.databinding;

import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class ChangePasswordBinding implements ViewBinding {
    public ScrollView getRoot() {
        return null;
    }
}
