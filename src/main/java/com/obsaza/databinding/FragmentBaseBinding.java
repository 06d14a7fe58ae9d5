/*
 * View binding type with one member, a root accessor typed as FrameLayout.
 */
package com.obsaza.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentBaseBinding implements ViewBinding {
  @NonNull
  @Override
  public FrameLayout getRoot() {
    return null;
  }
}
