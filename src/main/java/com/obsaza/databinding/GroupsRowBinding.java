/*
 * Creates a group list row by inflating the groups row layout, adding it to the given
 * RelativeLayout, and binding its image, chat icon, name, description and type-and-count views.
 * inflate is the only factory. It checks five IDs in order inside the new row and throws a
 * NullPointerException naming the first missing one. The binding's root is the row itself, not the
 * parent it was added to, so callers can reach the row through getRoot after it is placed.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.obsaza.R;

public final class GroupsRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView groupChatImg;

  @NonNull
  public final TextView groupDescription;

  @NonNull
  public final SimpleDraweeView groupImage;

  @NonNull
  public final TextView groupName;

  @NonNull
  public final TextView groupTypeAndCount;

  /**
   * Private, so rows are bound only through inflate, which has already found every view.
   */
  private GroupsRowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView groupChatImg,
      @NonNull TextView groupDescription, @NonNull SimpleDraweeView groupImage,
      @NonNull TextView groupName, @NonNull TextView groupTypeAndCount) {
    this.rootView = rootView;
    this.groupChatImg = groupChatImg;
    this.groupDescription = groupDescription;
    this.groupImage = groupImage;
    this.groupName = groupName;
    this.groupTypeAndCount = groupTypeAndCount;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupsRowBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull RelativeLayout parent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters from the
    // RelativeLayout parent while leaving the new row detached.
    View view = inflater.inflate(R.layout.groups_row, parent, false);
    // The row is attached before its children are checked, so if a lookup fails, the exception is
    // thrown with the row already added to parent.
    parent.addView(view);
    int id;
    missingId: {
      id = R.id.group_chat_img;
      // Lookups search the inflated row, not parent, so views with the same IDs in other rows
      // already in parent are not picked up.
      ImageView groupChatImg = ViewBindings.findChildViewById(view, id);
      if (groupChatImg != null) {
        id = R.id.group_description;
        TextView groupDescription = ViewBindings.findChildViewById(view, id);
        if (groupDescription != null) {
          id = R.id.group_image;
          SimpleDraweeView groupImage = ViewBindings.findChildViewById(view, id);
          if (groupImage != null) {
            id = R.id.group_name;
            TextView groupName = ViewBindings.findChildViewById(view, id);
            if (groupName != null) {
              id = R.id.group_type_and_count;
              TextView groupTypeAndCount = ViewBindings.findChildViewById(view, id);
              if (groupTypeAndCount != null) {
                // The row view, not parent, becomes the binding root. A row layout whose root is
                // not a RelativeLayout fails this cast.
                return new GroupsRowBinding((RelativeLayout) view, groupChatImg, groupDescription, groupImage, groupName, groupTypeAndCount);
              }
            }
          }
        }
      }
      break missingId;
    }
    // Resources come from the row view. If group_image is absent, for example, the message names
    // R.id.group_image.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
