/*
 * Inflates the people_picker layout and checks four required views in order. It keeps only the
 * DrawerLayout root, the search pager and the tabs. inflate is the only way to build an instance.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obsaza.R;
import com.obsaza.ui.widget.FlowLayout;

public final class PeoplePickerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final ViewPager searchPager;

  @NonNull
  public final TabLayout tabs;

  private PeoplePickerBinding(@NonNull DrawerLayout rootView, @NonNull ViewPager searchPager,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.searchPager = searchPager;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PeoplePickerBinding inflate(@NonNull LayoutInflater layoutInflater) {
    // Inflated detached; the caller adds getRoot() to a container.
    final View root = layoutInflater.inflate(R.layout.people_picker, null, false);
    // The cast runs before any lookup, so a root of another type throws ClassCastException before
    // any missing-view check.
    DrawerLayout drawerLayout = (DrawerLayout) root;
    // right_drawer and selected_people, a FlowLayout, must exist but are not stored in the
    // binding.
    int id = R.id.right_drawer;
    RelativeLayout rightDrawer = ViewBindings.findChildViewById(root, id);
    if (rightDrawer != null) {
      id = R.id.search_pager;
      ViewPager searchPager = ViewBindings.findChildViewById(root, id);
      if (searchPager != null) {
        id = R.id.selected_people;
        FlowLayout selectedPeople = ViewBindings.findChildViewById(root, id);
        if (selectedPeople != null) {
          id = R.id.tabs;
          TabLayout tabs = ViewBindings.findChildViewById(root, id);
          if (tabs != null) {
            return new PeoplePickerBinding(drawerLayout, searchPager, tabs);
          }
        }
      }
    }
    // id still holds the failed lookup; for a layout missing tabs the message names R.id.tabs.
    final String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
