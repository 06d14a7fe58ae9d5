/*
 * View binding type for a layout, exposing only a root accessor typed as LinearLayout.
 */
package com.obsaza.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CropSelectorBinding implements ViewBinding {
  @NonNull
  @Override
  public LinearLayout getRoot() {
    return null;
  }
}
