/*
 * Binds the no-browser layout, a ConstraintLayout root with a logo, a message text and a zigzag
 * image, to typed fields. bind looks up the three children by id and throws naming the first
 * missing one; the root itself fills both rootView and regionSelectionContent.
 */
package com.ralrito.obsaza.android.session.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrito.obsaza.android.session.R;

public final class ActivityNoBrowserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView noBrowserLogo;

  @NonNull
  public final TextView noBrowserMessage;

  /**
   * The same object as the root view, not a separate child.
   */
  @NonNull
  public final ConstraintLayout regionSelectionContent;

  @NonNull
  public final ImageView zigzag;

  private ActivityNoBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView noBrowserLogo, @NonNull TextView noBrowserMessage,
      @NonNull ConstraintLayout regionSelectionContent, @NonNull ImageView zigzag) {
    this.rootView = rootView;
    this.noBrowserLogo = noBrowserLogo;
    this.noBrowserMessage = noBrowserMessage;
    this.regionSelectionContent = regionSelectionContent;
    this.zigzag = zigzag;
  }

  @NonNull
  public static ActivityNoBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ActivityNoBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; attachToParent true then adds the root to parent, which must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_no_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static ActivityNoBrowserBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break carries the missing view's id to the throw below.
    missingId: {
      id = R.id.no_browser_logo;
      ImageView noBrowserLogo = rootView.findViewById(id);
      if (noBrowserLogo == null) {
        break missingId;
      }

      id = R.id.no_browser_message;
      TextView noBrowserMessage = rootView.findViewById(id);
      if (noBrowserMessage == null) {
        break missingId;
      }

      // Taken from the root by cast rather than findViewById, so it needs no null check and leaves
      // id unchanged.
      ConstraintLayout regionSelectionContent = (ConstraintLayout) rootView;

      id = R.id.zigzag;
      ImageView zigzag = rootView.findViewById(id);
      if (zigzag == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the casts throw ClassCastException.
      return new ActivityNoBrowserBinding((ConstraintLayout) rootView, noBrowserLogo,
          noBrowserMessage, regionSelectionContent, zigzag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
