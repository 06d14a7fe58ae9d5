/*
 * Holds no views; getRoot, typed RelativeLayout, always returns null, so callers must handle null.
 */
package com.obsaza.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ProfileViewHeaderBinding implements ViewBinding {
  public ProfileViewHeaderBinding() {
  }

  @Override
  @Nullable
  public RelativeLayout getRoot() {
    return null;
  }
}
