/*
 * View binding type whose only member is a root accessor typed as GridView.
 */
package com.obsaza.databinding;

import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class EmojiGridBinding implements ViewBinding {
  @NonNull
  @Override
  public GridView getRoot() {
    return null;
  }
}
