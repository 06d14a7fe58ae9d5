/*
 * Implements ViewBinding and declares getRoot with a ConstraintLayout return type, holding no
 * fields.
 */
package com.obsaza.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ChatConfirmImageUploadBinding implements ViewBinding {
    public ConstraintLayout getRoot() {
        return null;
    }
}
