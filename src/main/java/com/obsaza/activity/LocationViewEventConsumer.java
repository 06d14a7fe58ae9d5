/*
 * Routes LocationView stream events by kind: 0 shows the emitted Location, 1 shows a server-error
 * snackbar whose action is ActivityClickListener kind 1, 2 shows the progress view, and any other
 * kind hides it.
 */
package com.obsaza.activity;

import android.view.View;
import android.view.ViewGroup;

import com.obsaza.R;
import com.obsaza.model.Location;

import io.reactivex.functions.Consumer;

public final class LocationViewEventConsumer implements Consumer {
  public final int kind;
  public final LocationView view;

  public LocationViewEventConsumer(LocationView view, int kind) {
    super();
    this.kind = kind;
    this.view = view;
  }

  @Override
  public final void accept(Object value) {
    LocationView view = this.view;
    int kind = this.kind;
    if(kind == 0) {
      LocationView.showLocation(view, ((Location)value));
      return;
    }

    if(kind == 1) {
      view.showSnackbarWithAction(view.getString(R.string.server_error), (ViewGroup) view.findViewById(android.R.id.content),
              new ActivityClickListener(view, 1));
    }
    else {
      if(kind == 2) {
        view.findViewById(R.id.progress).setVisibility(View.VISIBLE);
        return;
      }

      // INVISIBLE keeps the progress view's layout space, unlike the GONE set by
      // LocationMarkerRunnable.
      view.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
    }
  }
}
