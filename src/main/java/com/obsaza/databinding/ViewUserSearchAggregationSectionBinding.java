/*
 * Inflates the user-search aggregation section layout, attaches it to the given field view, and
 * keeps typed references to the root and its six child views. inflate looks up each child in a
 * fixed order by resource id, and the first one it cannot find ends the lookup. The name of that
 * missing id goes into a NullPointerException, so no binding is ever built from a layout that
 * lacks any of them. The root is added to the parent before the lookups, so a failed lookup still
 * leaves the inflated view in the parent.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;
import com.obsaza.ui.view.UserSearchAggregationFieldView;

public final class ViewUserSearchAggregationSectionBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView all;

  public final View divider;

  public final TextView less;

  public final TextView more;

  public final LinearLayout terms;

  public final TextView title;

  public RelativeLayout getRoot() {
    return rootView;
  }

  private ViewUserSearchAggregationSectionBinding(RelativeLayout rootView,
      TextView all, View divider, TextView less,
      TextView more, LinearLayout terms, TextView title) {
    this.rootView = rootView;
    this.all = all;
    this.divider = divider;
    this.less = less;
    this.more = more;
    this.terms = terms;
    this.title = title;
  }

  public static ViewUserSearchAggregationSectionBinding inflate(LayoutInflater inflater,
      UserSearchAggregationFieldView parent) {
    // Passing the parent with attachToRoot false still lets the parent generate layout params for
    // the root, while the explicit addView call does the attaching.
    View root = inflater.inflate(R.layout.view_user_search_aggregation_section, parent, false);
    parent.addView(root);
    // id always holds the last id tried, so the code after the block can name it; for example, if
    // only less is absent, id is R.id.less when the break leaves the block.
    int id;
    missingId: {
      id = R.id.all;
      TextView all = (TextView) ViewBindings.findChildViewById(root, id);
      if (all == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(root, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.less;
      TextView less = (TextView) ViewBindings.findChildViewById(root, id);
      if (less == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = (TextView) ViewBindings.findChildViewById(root, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.terms;
      LinearLayout terms = (LinearLayout) ViewBindings.findChildViewById(root, id);
      if (terms == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout, matching the rootView
      // field.
      return new ViewUserSearchAggregationSectionBinding((RelativeLayout) root, all, divider, less,
          more, terms, title);
    }
    // getResourceName turns the numeric id into a readable name for the error message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
