/*
 * Holds no views; getRoot, typed TextView, always returns null, so callers must handle null.
 */
package com.obsaza.databinding;

import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ProfileViewMoreBinding implements ViewBinding {
  public ProfileViewMoreBinding() {
  }

  @Override
  @Nullable
  public TextView getRoot() {
    return null;
  }
}
