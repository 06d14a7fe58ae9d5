/*
 * View binding type whose only member is a root accessor typed as TextView.
 */
package com.obsaza.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DropTargetBinding implements ViewBinding {
  @NonNull
  @Override
  public TextView getRoot() {
    return null;
  }
}
