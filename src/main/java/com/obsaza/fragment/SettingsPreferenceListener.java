/*
 * Shared preference listener that keeps a SettingsFragment's notify-me ListPreference in step with
 * the stored value. Only that one key is handled, and changes to other keys are ignored.
 */
package com.obsaza.fragment;

import android.content.SharedPreferences;
import android.os.Handler;

import androidx.preference.ListPreference;

public final class SettingsPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final SettingsFragment $fragment;

    public SettingsPreferenceListener(SettingsFragment settingsFragment) {
        this.$fragment = settingsFragment;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String string) {
        SettingsFragment fragment = this.$fragment;
        if ("pref_chat_background_notification_notify_me_option".equals(string)) {
            // The null default means a removed key yields null, and the next check drops it.
            String value = sharedPreferences.getString(string, null);
            ListPreference preference = fragment.notifyMeOption;
            // Skips when the preference is not bound, the value is null, or it already equals what
            // the preference holds. A change that already matches the preference therefore posts
            // nothing.
            if (preference != null && value != null && !value.equals(preference.getValue())) {
                // Handler() binds to the calling thread's Looper, so the update runs after this
                // callback returns. Id 2 routes to applyNotifyMeOption.
                new Handler().post(new FragmentRunnable(fragment, value, 2));
            }
        }
    }
}
