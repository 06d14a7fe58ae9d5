/*
 * Holds no views; getRoot, typed ConstraintLayout, always returns null, so callers must handle
 * null.
 */
package com.obsaza.databinding;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class TwoLineListItemBinding implements ViewBinding {
  public TwoLineListItemBinding() {
  }

  @Override
  @Nullable
  public ConstraintLayout getRoot() {
    return null;
  }
}
