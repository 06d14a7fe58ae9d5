/*
 * Inflates the no_access layout detached from any parent and exposes its root and logout button.
 * The constructor is private, so inflate is the only way to build an instance.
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

public final class NoAccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button logout;

  private NoAccessBinding(@NonNull ConstraintLayout rootView, @NonNull Button logout) {
    this.rootView = rootView;
    this.logout = logout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoAccessBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // A null parent with attachToRoot false means the caller must add getRoot() to a container
    // itself.
    final View root = layoutInflater.inflate(R.layout.no_access, null, false);
    // id always holds the id being checked, so when a lookup returns null the exception below
    // names that id. The logo, heading and message must exist but are not kept.
    int id = R.id.logo;
    ImageView logo = ViewBindings.findChildViewById(root, id);
    if (logo != null) {
      id = R.id.no_access_heading;
      TextView noAccessHeading = ViewBindings.findChildViewById(root, id);
      if (noAccessHeading != null) {
        id = R.id.no_access_logout;
        Button noAccessLogout = ViewBindings.findChildViewById(root, id);
        if (noAccessLogout != null) {
          id = R.id.no_access_message;
          TextView noAccessMessage = ViewBindings.findChildViewById(root, id);
          if (noAccessMessage != null) {
            return new NoAccessBinding((ConstraintLayout) root, noAccessLogout);
          }
        }
      }
    }
    // Example: if no_access_message is absent, id still equals R.id.no_access_message here and the
    // message ends with its resource name.
    final String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
