/*
 * Holds no views; getRoot, typed View, always returns null, so callers must handle null.
 */
package com.obsaza.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class SelectedPersonBinding implements ViewBinding {
  public SelectedPersonBinding() {
  }

  @Override
  @Nullable
  public View getRoot() {
    return null;
  }
}
