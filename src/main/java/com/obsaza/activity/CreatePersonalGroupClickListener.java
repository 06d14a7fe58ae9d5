/*
 * Handles a click on CreatePersonalGroupChatActivity: kind 0 requests a refresh and any other kind
 * requests a cancel, ignoring the clicked view.
 */
package com.obsaza.activity;

import android.view.View;

public final class CreatePersonalGroupClickListener implements View.OnClickListener {
  /**
   * Fixed at construction; only 0 is tested, so kinds 1 and 7 both cancel.
   */
  public final int kind;
  public final CreatePersonalGroupChatActivity activity;

  public CreatePersonalGroupClickListener(CreatePersonalGroupChatActivity activity, int kind) {
    super();
    this.kind = kind;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    int kind = this.kind;
    if(kind == 0) {
      CreatePersonalGroupChatActivity.onRefreshRequested(this.activity);
      return;
    }

    CreatePersonalGroupChatActivity.onCancelRequested(this.activity);
  }
}
