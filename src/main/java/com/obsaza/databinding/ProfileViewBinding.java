/*
 * Holds no views; getRoot, typed FrameLayout, always returns null, so callers must handle null.
 */
package com.obsaza.databinding;

import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ProfileViewBinding implements ViewBinding {
  public ProfileViewBinding() {
  }

  @Override
  @Nullable
  public FrameLayout getRoot() {
    return null;
  }
}
