/*
 * Binds the favorites fragment layout by finding a TabLayout and a ViewPager under an already
 * inflated RelativeLayout root. bind checks the tabs first, then the pager, and throws a
 * NullPointerException naming whichever ID is found missing first.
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

public final class FragmentFavoritesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * The parameters take the pager before the tabs, the reverse of the lookup order in bind, so
   * callers must pass them in this order.
   */
  private FragmentFavoritesBinding(@NonNull RelativeLayout rootView, @NonNull ViewPager viewPager,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFavoritesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The tabs are looked up first, so if both views are absent the message names R.id.tabs.
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs != null) {
        id = R.id.view_pager;
        ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
        if (viewPager != null) {
          return new FragmentFavoritesBinding((RelativeLayout) rootView, viewPager, tabs);
        }
      }
      break missingId;
    }
    // id still holds the failed ID, either R.id.tabs or R.id.view_pager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
