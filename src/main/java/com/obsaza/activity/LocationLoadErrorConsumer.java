/*
 * Reacts to a failed location load by showing the server-error snackbar on LocationView; the error
 * value itself is ignored.
 */
package com.obsaza.activity;

import android.view.ViewGroup;

import com.obsaza.R;
import com.obsaza.model.Location;

import io.reactivex.functions.Consumer;

public final class LocationLoadErrorConsumer implements Consumer {
  public final LocationView view;
  public final Location previous;
  public final Location current;

  public LocationLoadErrorConsumer(LocationView view, Location previous, Location current) {
    super();
    this.view = view;
    this.previous = previous;
    this.current = current;
  }

  @Override
  public final void accept(Object value) {
    LocationView view = this.view;
    view.showSnackbarWithAction(view.getString(R.string.server_error), (ViewGroup) view.findViewById(android.R.id.content),
            new LocationRetryClickListener(view, this.previous, this.current));
  }
}
