package com.obsaza.databinding;

import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Declares only a ListView root; this binding exposes no child views.
 */
public final class HelpFragmentBinding implements ViewBinding {
  @NonNull
  @Override
  public ListView getRoot() {
    return null;
  }
}
