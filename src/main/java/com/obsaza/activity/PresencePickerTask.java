/*
 * Defers one PresencePicker update to a later run: kind 0 applies the payload as an Intent result,
 * and any other kind applies it as an OutOfOfficeState. Typing payload as Parcelable lets one
 * field hold either object.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.os.Parcelable;

import com.obsaza.domain.OutOfOfficeState;

public final class PresencePickerTask implements Runnable {
  public final int kind;
  public final PresencePicker picker;
  public final Parcelable payload;

  public PresencePickerTask(PresencePicker picker, Parcelable payload, int kind) {
    super();
    this.kind = kind;
    this.picker = picker;
    this.payload = payload;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    if(kind == 0) {
      PresencePicker.applyPrimaryResult(this.picker, ((Intent)this.payload));
      return;
    }

    PresencePicker.applyOutOfOfficeState(this.picker, ((OutOfOfficeState)this.payload));
  }
}
