/*
 * Binds the auth controller layout, a FrameLayout root holding a progress bar and an image view,
 * to typed fields. inflate builds the view tree and hands it to bind, which looks up each child by
 * id and throws with the name of the first one missing.
 */
package com.ralrito.obsaza.android.session.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrito.obsaza.android.session.R;

public final class ActivityAuthControllerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar authInProgress;

  @NonNull
  public final ImageView imageView;

  private ActivityAuthControllerBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar authInProgress, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.authInProgress = authInProgress;
    this.imageView = imageView;
  }

  @NonNull
  public static ActivityAuthControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ActivityAuthControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand, so a null parent is accepted
    // unless attachToParent is true.
    View root = inflater.inflate(R.layout.activity_auth_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public FrameLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthControllerBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the id that was not found; on
    // success the block returns and the throw below is skipped.
    missingId: {
      id = R.id.auth_in_progress;
      ProgressBar authInProgress = rootView.findViewById(id);
      if (authInProgress == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ActivityAuthControllerBinding((FrameLayout) rootView, authInProgress, imageView);
    }
    // getResourceName gives "package:id/entry" text, e.g. a missing progress bar yields a name
    // ending in id/auth_in_progress for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
