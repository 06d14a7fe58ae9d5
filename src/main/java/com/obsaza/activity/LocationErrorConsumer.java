/*
 * Handles a location result or a failure depending on kind: kind 0 renders the emitted Location
 * next to the stored payload Location, and any other kind treats the activity as Profile and
 * offers a retry.
 */
package com.obsaza.activity;

import android.view.ViewGroup;

import com.obsaza.R;
import com.obsaza.model.Location;

import io.reactivex.functions.Consumer;

public final class LocationErrorConsumer implements Consumer {
  public final int kind;
  public final OSActivity activity;
  public final Object payload;

  public LocationErrorConsumer(OSActivity activity, Object payload, int kind) {
    super();
    this.kind = kind;
    this.activity = activity;
    this.payload = payload;
  }

  @Override
  public final void accept(Object value) {
    int kind = this.kind;
    if(kind == 0) {
      LocationView.renderLocation(((LocationView)this.activity), ((Location)this.payload), ((Location)value));
      return;
    }

    Profile profile = (Profile)this.activity;
    // The action is OSActivityClickListener kind 2, which passes this payload string to
    // Profile.reloadIntroCard.
    profile.showSnackbarWithAction(profile.getString(R.string.server_error), (ViewGroup) profile.findViewById(android.R.id.content),
            new OSActivityClickListener(profile, (String)this.payload, 2));
  }
}
