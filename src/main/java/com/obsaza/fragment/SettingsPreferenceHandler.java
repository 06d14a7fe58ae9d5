package com.obsaza.fragment;

import android.view.View;

import androidx.preference.Preference;

import com.google.android.material.snackbar.Snackbar;
import com.obsaza.R;
import com.obsaza.activity.OSActivity;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public final class SettingsPreferenceHandler implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener, Consumer {

    public final int kind;
    public final SettingsFragment fragment;


    public SettingsPreferenceHandler(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Both kinds accept the change by returning true. kind 0 requires the new value to be a
     * String.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object serializable) {
        switch (this.kind) {
            case 0:
                this.fragment.setNotificationSoundSummary(preference, (String) serializable);
                return true;
            default:
                SettingsFragment.onNotifyMeOptionChanged(this.fragment, preference, (Serializable) serializable);
                return true;
        }
    }

    /**
     * The error handler ignores kind and the throwable: every error shows the same snackbar.
     * Nothing is shown once the fragment has no view.
     */
    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        View view = this.fragment.getView();
        if (view != null) {
            Snackbar.make(view, view.getResources().getText(R.string.setting_chat_background_notification_notify_me_option_error), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // kind 1 starts a password change. Every other kind logs out. Both return false, so the
        // click is not reported as handled.
        switch (this.kind) {
            case 1:
                // The host activity must be an OSActivity, or the cast throws.
                fragment.sessionManager.getObsaZaSessionHelper().changePassword(((OSActivity) fragment.getActivity()).getActivitySessionDelegate().getActivityInstanceData());
                return false;
            default:
                // Logout runs before the activity is finished, while getActivity() still returns
                // it.
                fragment.logoutProvider.logout(fragment.getActivity(), null, false);
                fragment.getActivity().finish();
                return false;
        }
    }
}
