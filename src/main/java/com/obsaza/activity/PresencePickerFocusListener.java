/*
 * Forwards focus changes of the view it is attached to PresencePicker.onSearchFocusChanged; only
 * the hasFocus flag is passed on, not the view.
 */
package com.obsaza.activity;

import android.view.View;

public final class PresencePickerFocusListener implements View.OnFocusChangeListener {
  public final PresencePicker picker;

  public PresencePickerFocusListener(PresencePicker picker) {
    super();
    this.picker = picker;
  }

  @Override
  public final void onFocusChange(View view, boolean hasFocus) {
    PresencePicker.onSearchFocusChanged(this.picker, hasFocus);
  }
}
