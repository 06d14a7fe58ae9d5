/*
 * Binds the chat roster fragment layout. bind takes an already inflated root view, finds the
 * ViewPager and TabLayout beneath it, and wraps all three in a holder with final fields. Lookups
 * run in the order pager, then tabs, and the first one that fails ends the search with a
 * NullPointerException naming that ID.
 */
package com.obsaza.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obsaza.R;

public final class FragmentChatRosterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  private FragmentChatRosterBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager pager,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.pager = pager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatRosterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager != null) {
        id = R.id.tabs;
        TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
        if (tabs != null) {
          // The cast runs only after both children were found, so a missing child is reported
          // before a root that is not a RelativeLayout raises ClassCastException.
          return new FragmentChatRosterBinding((RelativeLayout) rootView, pager, tabs);
        }
      }
      break missingId;
    }
    // For example, if pager is found but tabs is not, id is still R.id.tabs here and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
