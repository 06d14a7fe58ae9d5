/*
 * A view binding whose getRoot always returns null and which holds no views.
 */
package com.obsaza.databinding;

import android.webkit.WebView;

import androidx.viewbinding.ViewBinding;

public final class WebViewPopupBinding implements ViewBinding {
  public WebView getRoot() {
    return null;
  }
}
