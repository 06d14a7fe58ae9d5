/*
 * ViewBinding type whose getRoot narrows the interface's View return to TextView.
 */
package com.obsaza.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class AutocompleteHeadingRowBinding implements ViewBinding {
    public final TextView getRoot() {
        return null;
    }
}
