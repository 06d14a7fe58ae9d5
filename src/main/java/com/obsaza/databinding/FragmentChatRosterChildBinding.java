/*
 * Binds the child roster layout by finding its single ListView under an already inflated
 * RelativeLayout root. If the list is absent, it throws a NullPointerException naming the ID.
 */
package com.obsaza.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class FragmentChatRosterChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  private FragmentChatRosterChildBinding(@NonNull RelativeLayout rootView, @NonNull ListView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatRosterChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list != null) {
        // Casting happens only once the list exists, so a root of another type fails here with
        // ClassCastException.
        return new FragmentChatRosterChildBinding((RelativeLayout) rootView, list);
      }
      break missingId;
    }
    // The only ID tried is R.id.list, so any failure message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
