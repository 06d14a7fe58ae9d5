/*
 * Holds no views; getRoot, typed ButteryProgressBar, always returns null, so callers must handle
 * null.
 */
package com.obsaza.databinding;

import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obsaza.ui.widget.ButteryProgressBar;

public final class ProgressBarBinding implements ViewBinding {
  public ProgressBarBinding() {
  }

  @Override
  @Nullable
  public ButteryProgressBar getRoot() {
    return null;
  }
}
