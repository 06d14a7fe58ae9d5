/*
 * Applies the chosen snooze when the dialog's OK is pressed: it turns off in-app or background
 * chat notifications, stores or clears the matching snooze end time, and then tells the context if
 * it listens for snooze changes.
 */
package com.obsaza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obsaza.ui.OrgspanPopup;

public final class SnoozeDialogClickListener implements DialogInterface.OnClickListener {
  public final Context context;
  public final boolean isInApp;

  public SnoozeDialogClickListener(Context context, boolean isInApp) {
    super();
    this.context = context;
    this.isInApp = isInApp;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The selection is read from the dialog itself, since the single-choice items were added with
    // no listener.
    int checkedItemPosition = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
    Context context = this.context;
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    boolean isInApp = this.isInApp;
    // The enable flag is cleared for every position, even one outside the list.
    editor.putBoolean(isInApp ? "pref_chat_in_app_notification_enable" : "pref_chat_background_notification_enable",
            false);
    String snoozeKey = isInApp
            ? "pref_chat_foreground_notification_snooze_time"
            : "pref_chat_background_notification_snooze_time";
    // positions follow R.array.chat_snooze_options: 5 min, 15 min, 1 h, 8 h, indefinitely
    if(checkedItemPosition == 0) {
      // Each stored value is an absolute end time in milliseconds; at now = 1,000,000, position 1
      // stores 1,900,000.
      editor.putLong(snoozeKey, System.currentTimeMillis() + 300000L);
    }
    else if(checkedItemPosition == 1) {
      editor.putLong(snoozeKey, System.currentTimeMillis() + 900000L);
    }
    else if(checkedItemPosition == 2) {
      editor.putLong(snoozeKey, System.currentTimeMillis() + 3600000L);
    }
    else if(checkedItemPosition == 3) {
      editor.putLong(snoozeKey, System.currentTimeMillis() + 28800000L);
    }
    else if(checkedItemPosition == 4) {
      editor.remove(snoozeKey);
    }
    // apply() updates the in-memory preferences at once and writes them to disk in the background.
    editor.apply();
    if (context instanceof OrgspanPopup.OnChatPopupsSnoozedListener) {
      ((OrgspanPopup.OnChatPopupsSnoozedListener) context).onSnoozeChanged(isInApp);
    }
  }
}
