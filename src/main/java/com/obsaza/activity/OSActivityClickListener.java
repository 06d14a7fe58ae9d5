/*
 * Handles clicks for several activities, with kind fixing how the payload is read: 0 opens a map
 * for a location string, 1 passes a wrapped listener and the clicked view to
 * OSActivity.onSnackbarAction, and others reload Profile's intro card.
 */
package com.obsaza.activity;

import android.view.View;

import com.obsaza.util.ExternalActionProvider;

public final class OSActivityClickListener implements View.OnClickListener {
  public final int kind;
  public final OSActivity activity;
  public final Object payload;

  public OSActivityClickListener(OSActivity activity, Object payload, int kind) {
    super();
    this.kind = kind;
    this.activity = activity;
    this.payload = payload;
  }

  @Override
  public final void onClick(View v) {
    int kind = this.kind;
    if(kind == 0) {
      ((LocationView)this.activity).externalActionProvider.openMap(this.activity, ((String)this.payload));
      return;
    }

    if(kind == 1) {
      OSActivity.onSnackbarAction(this.activity, ((View.OnClickListener)this.payload), v);
    }
    else {
      Profile.reloadIntroCard(((Profile)this.activity), ((String)this.payload));
    }
  }
}
