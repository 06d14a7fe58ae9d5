/*
 * Holds no views; getRoot, typed LinearLayout, always returns null, so callers must handle null.
 */
package com.obsaza.databinding;

import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ProfilePhotoStripBinding implements ViewBinding {
  public ProfilePhotoStripBinding() {
  }

  @Override
  @Nullable
  public LinearLayout getRoot() {
    return null;
  }
}
