/*
 * Retry action for a failed location load: a click reruns LocationView.updateLocationView with the
 * previous and current locations captured when the failure was reported, ignoring the clicked
 * view.
 */
package com.obsaza.activity;

import android.view.View;

import com.obsaza.model.Location;

public final class LocationRetryClickListener implements View.OnClickListener {
  public final LocationView view;
  public final Location previous;
  public final Location current;

  public LocationRetryClickListener(LocationView view, Location previous, Location current) {
    super();
    this.view = view;
    this.previous = previous;
    this.current = current;
  }

  @Override
  public final void onClick(View v) {
    LocationView.updateLocationView(this.view, this.previous, this.current);
  }
}
