/*
 * Reacts to the chat background notification switch in settings. Turning it off is sent to a
 * snooze dialog instead of being saved. Turning it on clears the stored snooze time and re-enables
 * the dependent snooze, preview and notify-me controls.
 */
package com.obsaza.fragment;

import androidx.preference.Preference;

import com.obsaza.R;
import com.obsaza.activity.Settings;

import java.io.Serializable;

public final class ChatNotificationPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final SettingsFragment fragment;
    public final Preference enableSummaryPreference;
    public final Preference snoozePreference;
    public final Preference previewPreference;

    public ChatNotificationPreferenceListener(SettingsFragment fragment, Preference enableSummaryPreference, Preference snoozePreference, Preference previewPreference) {
        this.fragment = fragment;
        this.enableSummaryPreference = enableSummaryPreference;
        this.snoozePreference = snoozePreference;
        this.previewPreference = previewPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object serializable) {
        // The cast assumes the preference holds a Boolean; any other value type throws
        // ClassCastException.
        Boolean newValue = (Boolean) serializable;
        SettingsFragment fragment = this.fragment;
        // Returning false rejects the change, so the switch keeps its old value and none of the
        // dependent controls are touched on this path.
        if (!newValue) {
            Settings.showSnoozeDialog(fragment.getActivity(), false);
            return false;
        }
        this.enableSummaryPreference.setSummary(R.string.setting_chat_background_notification_enable_summary_on);
        // Removing the snooze time key drops any stored snooze, so enabling starts without one.
        fragment.sharedPreferences.edit().remove("pref_chat_background_notification_snooze_time").apply();
        // newValue is always true here, so these three calls enable the controls.
        this.snoozePreference.setEnabled(newValue);
        this.previewPreference.setEnabled(newValue);
        fragment.notifyMeOption.setEnabled(newValue);
        return true;
    }
}
