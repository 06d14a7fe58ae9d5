/*
 * Binds the user search aggregations layout, rooted at a ScrollView, to four LinearLayout
 * sections: a container, a help area, a results area and search shortcuts. bind checks five IDs in
 * a fixed order beneath the given root. It builds the holder only when all five resolve and
 * otherwise throws a NullPointerException naming the first ID that did not. The holder exposes the
 * sections as public final fields, with the ScrollView returned by getRoot.
 */
package com.obsaza.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class FragmentUserSearchAggregationsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout aggregationsContainer;

  @NonNull
  public final LinearLayout aggregationsHelp;

  @NonNull
  public final LinearLayout aggregationsResults;

  @NonNull
  public final LinearLayout searchShortcuts;

  /**
   * Private, so every instance comes from bind with each section already found.
   */
  private FragmentUserSearchAggregationsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout aggregationsContainer, @NonNull LinearLayout aggregationsHelp,
      @NonNull LinearLayout aggregationsResults, @NonNull LinearLayout searchShortcuts) {
    this.rootView = rootView;
    this.aggregationsContainer = aggregationsContainer;
    this.aggregationsHelp = aggregationsHelp;
    this.aggregationsResults = aggregationsResults;
    this.searchShortcuts = searchShortcuts;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserSearchAggregationsBinding bind(@NonNull View rootView) {
    // Order of checks: aggregations_container, aggregations_help, aggregations_results,
    // results_count, search_shortcuts. id tracks the one currently being tried.
    int id;
    missingId: {
      id = R.id.aggregations_container;
      LinearLayout aggregationsContainer = ViewBindings.findChildViewById(rootView, id);
      if (aggregationsContainer != null) {
        id = R.id.aggregations_help;
        LinearLayout aggregationsHelp = ViewBindings.findChildViewById(rootView, id);
        if (aggregationsHelp != null) {
          id = R.id.aggregations_results;
          LinearLayout aggregationsResults = ViewBindings.findChildViewById(rootView, id);
          if (aggregationsResults != null) {
            // This lookup is part of the chain, so bind fails if results_count is absent, even
            // though the TextView is not passed to the constructor.
            id = R.id.results_count;
            TextView resultsCount = ViewBindings.findChildViewById(rootView, id);
            if (resultsCount != null) {
              id = R.id.search_shortcuts;
              LinearLayout searchShortcuts = ViewBindings.findChildViewById(rootView, id);
              if (searchShortcuts != null) {
                // Reached only after all five lookups succeed. The ScrollView cast happens last,
                // so a missing child is always reported before a wrong root type.
                return new FragmentUserSearchAggregationsBinding((ScrollView) rootView, aggregationsContainer, aggregationsHelp, aggregationsResults, searchShortcuts);
              }
            }
          }
        }
      }
      break missingId;
    }
    // For example, if the help section is missing, id is R.id.aggregations_help and the message
    // ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
