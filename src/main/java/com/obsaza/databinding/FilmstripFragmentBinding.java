/*
 * View binding type for a fragment layout, exposing only a RelativeLayout-typed root accessor.
 */
package com.obsaza.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FilmstripFragmentBinding implements ViewBinding {
  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return null;
  }
}
