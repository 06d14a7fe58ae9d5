/*
 * Inflates the location rationale layout without a parent and binds its two action groups: an
 * ask-again container with retry and not-now buttons, a go-to-settings container with its button,
 * plus an example container. inflate is the only factory. It checks six IDs in a fixed order
 * beneath the new root and throws a NullPointerException naming the first one absent. The
 * FrameLayout root is returned unattached, so the caller decides where it is shown.
 */
package com.obsaza.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obsaza.R;

public final class LocationRationaleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout askAgainContainer;

  @NonNull
  public final LinearLayout exampleContainer;

  @NonNull
  public final Button goToSettings;

  @NonNull
  public final LinearLayout goToSettingsContainer;

  @NonNull
  public final Button notNow;

  @NonNull
  public final Button retry;

  /**
   * Private, so instances come only from inflate after all six views have been found.
   */
  private LocationRationaleBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout askAgainContainer, @NonNull LinearLayout exampleContainer,
      @NonNull Button goToSettings, @NonNull LinearLayout goToSettingsContainer,
      @NonNull Button notNow, @NonNull Button retry) {
    this.rootView = rootView;
    this.askAgainContainer = askAgainContainer;
    this.exampleContainer = exampleContainer;
    this.goToSettings = goToSettings;
    this.goToSettingsContainer = goToSettingsContainer;
    this.notNow = notNow;
    this.retry = retry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Needs only an inflater; no container is involved at any point.
   */
  @NonNull
  public static LocationRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated view is neither attached nor given layout parameters from a
    // parent, so the caller must add getRoot() somewhere to show it.
    View root = inflater.inflate(R.layout.location_rationale, null, false);
    int id;
    // id is updated before each lookup, so it always names the view being searched for when a null
    // check fails.
    missingId: {
      id = R.id.ask_again_container;
      LinearLayout askAgainContainer = ViewBindings.findChildViewById(root, id);
      if (askAgainContainer != null) {
        id = R.id.example_container;
        LinearLayout exampleContainer = ViewBindings.findChildViewById(root, id);
        if (exampleContainer != null) {
          id = R.id.go_to_settings;
          Button goToSettings = ViewBindings.findChildViewById(root, id);
          if (goToSettings != null) {
            id = R.id.go_to_settings_container;
            LinearLayout goToSettingsContainer = ViewBindings.findChildViewById(root, id);
            if (goToSettingsContainer != null) {
              id = R.id.not_now;
              Button notNow = ViewBindings.findChildViewById(root, id);
              if (notNow != null) {
                id = R.id.retry;
                Button retry = ViewBindings.findChildViewById(root, id);
                if (retry != null) {
                  // Reached only after all six lookups succeed. The root is cast to FrameLayout
                  // here, so a different root type surfaces as ClassCastException.
                  return new LocationRationaleBinding((FrameLayout) root, askAgainContainer, exampleContainer, goToSettings, goToSettingsContainer, notNow, retry);
                }
              }
            }
          }
        }
      }
      break missingId;
    }
    // For example, if everything through go_to_settings_container exists but not_now does not, the
    // message names R.id.not_now.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
