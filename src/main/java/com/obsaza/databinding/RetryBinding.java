/*
 * Inflates the retry layout, checks five required views and keeps the ConstraintLayout root with
 * its logout and retry buttons. inflate is the only way to build an instance.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class RetryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button logout;

  /**
   * Bound to R.id.retry, not to an id named after the field.
   */
  @NonNull
  public final Button retryButton;

  private RetryBinding(@NonNull ConstraintLayout rootView, @NonNull Button logout,
      @NonNull Button retryButton) {
    this.rootView = rootView;
    this.logout = logout;
    this.retryButton = retryButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RetryBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // Inflated without a parent; the caller must add getRoot() to its container.
    final View root = layoutInflater.inflate(R.layout.retry, null, false);
    // Checks run in this order: logo, logout, retry, retry_heading, retry_message. The logo and
    // both text views must exist but are not kept.
    int id = R.id.logo;
    ImageView logo = ViewBindings.findChildViewById(root, id);
    if (logo != null) {
      id = R.id.logout;
      Button logout = ViewBindings.findChildViewById(root, id);
      if (logout != null) {
        id = R.id.retry;
        Button retry = ViewBindings.findChildViewById(root, id);
        if (retry != null) {
          id = R.id.retry_heading;
          TextView retryHeading = ViewBindings.findChildViewById(root, id);
          if (retryHeading != null) {
            id = R.id.retry_message;
            TextView retryMessage = ViewBindings.findChildViewById(root, id);
            if (retryMessage != null) {
              return new RetryBinding((ConstraintLayout) root, logout, retry);
            }
          }
        }
      }
    }
    // id is the first absent view, so a layout lacking retry_heading after finding both buttons
    // reports that id.
    final String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
