/*
 * Binds the children of the fancy loading item layout after inflating that layout directly into a
 * FancyLoadingItem, which then serves as the binding's root. The inflate factory is the only way
 * to build an instance. It finds the button, progress bar and text view by ID, and throws with the
 * missing view's resource name if any of them is absent.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;
import com.obsaza.ui.view.FancyLoadingItem;

public final class FancyLoadingItemBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView text;

  private FancyLoadingItemBinding(@NonNull ViewGroup rootView, @NonNull Button button,
      @NonNull ProgressBar progressBar, @NonNull TextView text) {
    this.rootView = rootView;
    this.button = button;
    this.progressBar = progressBar;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FancyLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull FancyLoadingItem parent) {
    // The two-argument inflate attaches the layout's views to parent, so the lookups below search
    // parent and no separate inflated root is kept.
    inflater.inflate(R.layout.fancy_loading_item, parent);
    int id;
    // id always holds the last ID tried, so when a lookup returns null and control reaches the
    // throw below, id names the view that was missing.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(parent, id);
      if (button != null) {
        id = R.id.progressbar;
        ProgressBar progressBar = ViewBindings.findChildViewById(parent, id);
        if (progressBar != null) {
          id = R.id.text;
          TextView text = ViewBindings.findChildViewById(parent, id);
          if (text != null) {
            return new FancyLoadingItemBinding(parent, button, progressBar, text);
          }
        }
      }
      break missingId;
    }
    // getResourceName yields the full package:type/entry name. For example, if only the button was
    // found, this is the name for R.id.progressbar.
    String missingId = parent.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
