/*
 * Binds the entity search fragment layout, whose root is a LinearLayout, to typed references for
 * its search button, clear icon, autocomplete search box, result list, no-results text, term flow
 * layout and its container, and swipe-to-refresh wrapper. bind is the only factory. It walks a
 * fixed chain of eleven ID lookups beneath the given root and builds the holder only when every
 * one succeeds; otherwise it throws a NullPointerException naming the first ID not found. The
 * fields are public and final, so callers read the views directly once bind returns.
 */
package com.obsaza.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;
import com.obsaza.ui.view.KeyboardAwareAutoCompleteTextView;
import com.obsaza.ui.widget.FlowLayout;

public final class FragmentEntitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton searchButton;

  @NonNull
  public final ImageView clearSearch;

  @NonNull
  public final KeyboardAwareAutoCompleteTextView searchBox;

  @NonNull
  public final RecyclerView searchList;

  @NonNull
  public final TextView searchNoResults;

  @NonNull
  public final FlowLayout searchTerms;

  @NonNull
  public final LinearLayout searchTermsContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so instances come only from bind, which guarantees that each argument was found in
   * the layout.
   */
  private FragmentEntitySearchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton searchButton, @NonNull ImageView clearSearch,
      @NonNull KeyboardAwareAutoCompleteTextView searchBox, @NonNull RecyclerView searchList,
      @NonNull TextView searchNoResults, @NonNull FlowLayout searchTerms,
      @NonNull LinearLayout searchTermsContainer, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.searchButton = searchButton;
    this.clearSearch = clearSearch;
    this.searchBox = searchBox;
    this.searchList = searchList;
    this.searchNoResults = searchNoResults;
    this.searchTerms = searchTerms;
    this.searchTermsContainer = searchTermsContainer;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a view already inflated from the matching layout. It does not inflate or attach
   * anything itself; it only searches beneath rootView and wraps what it finds.
   */
  @NonNull
  public static FragmentEntitySearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups are nested, so each runs only after the previous one succeeded. id is
      // reassigned before every lookup, so it always names the current candidate.
      id = R.id.btn_search;
      ImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton != null) {
        id = R.id.clear_search;
        ImageView clearSearch = ViewBindings.findChildViewById(rootView, id);
        if (clearSearch != null) {
          id = R.id.facets;
          ImageView facets = ViewBindings.findChildViewById(rootView, id);
          if (facets != null) {
            id = R.id.search_box;
            KeyboardAwareAutoCompleteTextView searchBox = ViewBindings.findChildViewById(rootView, id);
            if (searchBox != null) {
              id = R.id.search_frame;
              FrameLayout searchFrame = ViewBindings.findChildViewById(rootView, id);
              if (searchFrame != null) {
                id = R.id.search_list;
                RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
                if (searchList != null) {
                  id = R.id.search_no_results;
                  TextView searchNoResults = ViewBindings.findChildViewById(rootView, id);
                  if (searchNoResults != null) {
                    id = R.id.search_terms;
                    FlowLayout searchTerms = ViewBindings.findChildViewById(rootView, id);
                    if (searchTerms != null) {
                      id = R.id.search_terms_container;
                      LinearLayout searchTermsContainer = ViewBindings.findChildViewById(rootView, id);
                      if (searchTermsContainer != null) {
                        id = R.id.swipe_refresh;
                        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
                        if (swipeRefresh != null) {
                          id = R.id.top_content;
                          RelativeLayout topContent = ViewBindings.findChildViewById(rootView, id);
                          if (topContent != null) {
                            // Reached only when all eleven lookups returned non-null. The root is
                            // cast to LinearLayout here, so a root of another type raises
                            // ClassCastException after the children have passed.
                            return new FragmentEntitySearchBinding((LinearLayout) rootView, searchButton, clearSearch, searchBox, searchList, searchNoResults, searchTerms, searchTermsContainer, swipeRefresh);
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Every failed null check falls through to this break, leaving id set to the ID whose lookup
      // failed.
      break missingId;
    }
    // For example, if the views up to search_list exist but search_no_results does not, id equals
    // R.id.search_no_results and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
