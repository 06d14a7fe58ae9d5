/*
 * Implements ViewBinding and declares getRoot with a TextView return type.
 */
package com.obsaza.databinding;

import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ChatParticipantsHeaderBinding implements ViewBinding {
    public TextView getRoot() {
        return null;
    }
}
