/*
 * Implements ViewBinding and declares getRoot with a plain View return type.
 */
package com.obsaza.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ChatDrawerBinding implements ViewBinding {
    public View getRoot() {
        return null;
    }
}
