/*
 * Hosts the settings screen: it attaches a SettingsFragment once, finishes on the Up button, and
 * relays snooze changes to whatever fragment fills the container. The static showSnoozeDialog
 * builds the snooze picker; its OK button goes to SnoozeDialogClickListener, which calls back
 * onSnoozeChanged when the dialog's context implements the listener, as this activity does.
 */
package com.obsaza.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obsaza.R;
import com.obsaza.di.ComponentModel;
import com.obsaza.fragment.SettingsFragment;
import com.obsaza.ui.OrgspanPopup;

public class Settings extends OSActivity implements OrgspanPopup.OnChatPopupsSnoozedListener {
    public static final int NONE = 0;
    private SettingsFragment settingsFragment;


    @Override
    protected void onInjectionComplete() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // After recreation the fragment manager restores the fragment under the Settings tag, so
        // it is looked up first to avoid adding a second copy.
        settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("Settings");
        if (settingsFragment == null) {
            settingsFragment = new SettingsFragment();
            Bundle arguments = new Bundle();
            // The intent's showBackgroundSnooze flag, false when absent, reaches the fragment as
            // its SHOW_BACKGROUND_SNOOZE argument.
            arguments.putBoolean("SHOW_BACKGROUND_SNOOZE", getIntent().getBooleanExtra("showBackgroundSnooze", false));
            settingsFragment.setArguments(arguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, settingsFragment, "Settings");
            transaction.commit();
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onInjectComponent(ComponentModel component) {
        // Injection goes through the session-provision component's OSActivity entry point.
        component.requireSessionProvisionComponent().injectOSActivity(this);
    }

    public static void showSnoozeDialog(Context context, boolean isInApp) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(isInApp ?
                R.string.chat_snooze_dialog_title : R.string.chat_snooze_notifications);
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, new SnoozeDialogClickListener(context, isInApp));
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogClickListener(0));
        // init radio buttons
        int activatedOption = NONE;
        // Position NONE (0) is preselected and no item listener is set, so the choice is read only
        // when OK is pressed.
        dialogBuilder.setSingleChoiceItems(R.array.chat_snooze_options, activatedOption, null);
        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

    @Override
    public void onSnoozeChanged(boolean inApp) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only a container fragment that implements the listener is told; otherwise the change is
        // dropped.
        if (fragment instanceof OrgspanPopup.OnChatPopupsSnoozedListener) {
            ((OrgspanPopup.OnChatPopupsSnoozedListener) fragment).onSnoozeChanged(inApp);
        }
    }
}
