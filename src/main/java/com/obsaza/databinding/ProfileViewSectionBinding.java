/*
 * Holds no views; getRoot, typed HeightChangeAwareLinearLayout, always returns null, so callers
 * must handle null.
 */
package com.obsaza.databinding;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obsaza.ui.widget.HeightChangeAwareLinearLayout;

public final class ProfileViewSectionBinding implements ViewBinding {
  public ProfileViewSectionBinding() {
  }

  @Override
  @Nullable
  public HeightChangeAwareLinearLayout getRoot() {
    return null;
  }
}
