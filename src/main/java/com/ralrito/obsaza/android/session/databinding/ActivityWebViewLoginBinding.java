/*
 * Inflates the login layout, or wraps one already inflated, and looks up its four required views
 * once so callers reach them as fields. inflate always inflates detached and only then adds the
 * root to the parent. Both paths end in bind, which either builds the binding or throws.
 */
package com.ralrito.obsaza.android.session.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralrito.obsaza.android.session.R;

/**
 * View binding for activity_web_view_login. The root must be a CoordinatorLayout, and button, fab,
 * message and webview are required.
 */
public final class ActivityWebViewLoginBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final TextView message;

  @NonNull
  public final WebView webview;

  private ActivityWebViewLoginBinding(@NonNull CoordinatorLayout rootView, @NonNull Button button,
      @NonNull FloatingActionButton fab, @NonNull TextView message, @NonNull WebView webview) {
    this.rootView = rootView;
    this.button = button;
    this.fab = fab;
    this.message = message;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the attach flag must be false here; the other overload calls parent.addView
    // when it is true.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which bind then casts to CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_web_view_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id naming the first view that was
    // absent.
    missingId: {
      id = R.id.button;
      Button button = rootView.findViewById(id);
      if (button == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      return new ActivityWebViewLoginBinding((CoordinatorLayout) rootView, button, fab, message,
          webview);
    }
    // Uses the resource name rather than the number, so the exception tells which view was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
