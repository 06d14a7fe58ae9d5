/*
 * Inflates the outbound_preference layout, checks that both buttons exist and wraps the
 * LinearLayout root with them. inflate is the only way to build an instance.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class OutboundPreferenceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to R.id.use_communicate; nativeButton below is bound to R.id.use_native.
   */
  @NonNull
  public final Button communicateButton;

  @NonNull
  public final Button nativeButton;

  private OutboundPreferenceBinding(@NonNull LinearLayout rootView,
      @NonNull Button communicateButton, @NonNull Button nativeButton) {
    this.rootView = rootView;
    this.communicateButton = communicateButton;
    this.nativeButton = nativeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutboundPreferenceBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // Inflated without a parent, so the caller attaches getRoot() itself.
    final View root = layoutInflater.inflate(R.layout.outbound_preference, null, false);
    int id = R.id.use_communicate;
    Button useCommunicate = ViewBindings.findChildViewById(root, id);
    if (useCommunicate != null) {
      id = R.id.use_native;
      Button useNative = ViewBindings.findChildViewById(root, id);
      if (useNative != null) {
        // The cast needs the layout's root to be a LinearLayout, or a ClassCastException follows.
        return new OutboundPreferenceBinding((LinearLayout) root, useCommunicate, useNative);
      }
    }
    // Reached with id set to the first missing button, so a layout without use_native reports that
    // name.
    final String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
