/*
 * Binds the region selection layout to typed fields: a choose button, description and note texts,
 * a logo, a spinner and a zigzag image under a ConstraintLayout root. inflate creates the tree and
 * passes it to bind, which checks the six child ids in order and throws with the name of the first
 * one missing. regionSelectionContent is the root itself, so it and getRootView return the same
 * object.
 */
package com.ralrito.obsaza.android.session.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrito.obsaza.android.session.R;

public final class ActivityRegionSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root, set by cast in bind rather than found by id.
   */
  @NonNull
  public final ConstraintLayout regionSelectionContent;

  @NonNull
  public final Button selectRegionChoose;

  @NonNull
  public final TextView selectRegionDescription;

  @NonNull
  public final ImageView selectRegionLogo;

  @NonNull
  public final TextView selectRegionNote;

  @NonNull
  public final Spinner selectRegionSpinner;

  @NonNull
  public final ImageView zigzag;

  private ActivityRegionSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout regionSelectionContent, @NonNull Button selectRegionChoose,
      @NonNull TextView selectRegionDescription, @NonNull ImageView selectRegionLogo,
      @NonNull TextView selectRegionNote, @NonNull Spinner selectRegionSpinner,
      @NonNull ImageView zigzag) {
    this.rootView = rootView;
    this.regionSelectionContent = regionSelectionContent;
    this.selectRegionChoose = selectRegionChoose;
    this.selectRegionDescription = selectRegionDescription;
    this.selectRegionLogo = selectRegionLogo;
    this.selectRegionNote = selectRegionNote;
    this.selectRegionSpinner = selectRegionSpinner;
    this.zigzag = zigzag;
  }

  /**
   * Inflates with no parent; the caller attaches getRoot() itself.
   */
  @NonNull
  public static ActivityRegionSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @Override
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static ActivityRegionSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, then added to parent only when attachToParent is true, in which case
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_region_selection, parent, false);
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
  public static ActivityRegionSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any id is set; no break can happen before the first lookup, so id
      // is always assigned when the throw below reads it. A root that is not a ConstraintLayout
      // fails here with ClassCastException.
      ConstraintLayout regionSelectionContent = (ConstraintLayout) rootView;

      id = R.id.select_region_choose;
      Button selectRegionChoose = rootView.findViewById(id);
      if (selectRegionChoose == null) {
        break missingId;
      }

      id = R.id.select_region_description;
      TextView selectRegionDescription = rootView.findViewById(id);
      if (selectRegionDescription == null) {
        break missingId;
      }

      id = R.id.select_region_logo;
      ImageView selectRegionLogo = rootView.findViewById(id);
      if (selectRegionLogo == null) {
        break missingId;
      }

      id = R.id.select_region_note;
      TextView selectRegionNote = rootView.findViewById(id);
      if (selectRegionNote == null) {
        break missingId;
      }

      id = R.id.select_region_spinner;
      Spinner selectRegionSpinner = rootView.findViewById(id);
      if (selectRegionSpinner == null) {
        break missingId;
      }

      // The last check; e.g. a layout lacking zigzag passes five lookups and then throws naming
      // zigzag.
      id = R.id.zigzag;
      ImageView zigzag = rootView.findViewById(id);
      if (zigzag == null) {
        break missingId;
      }

      return new ActivityRegionSelectionBinding((ConstraintLayout) rootView, regionSelectionContent,
          selectRegionChoose, selectRegionDescription, selectRegionLogo, selectRegionNote,
          selectRegionSpinner, zigzag);
    }
    // getResourceName turns the recorded id into "package:id/entry" text appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
