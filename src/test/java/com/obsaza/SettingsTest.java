/*
 * Robolectric tests drive the settings screen opened from the main screen's drawer, checking what
 * its rows do: the notify-me choice kept on the server, rows that start other activities, the chat
 * tone picker result, and the snooze dialog raised by turning notifications off. Each test signs
 * in through AppHost, opens Settings with openSettings, then looks up preferences by key in the
 * fragment tagged "Settings". Asynchronous effects are awaited with AppHost.waitFor, whose typed
 * uses show it returns the first non-null value its supplier yields. The static helpers share no
 * state, and each needs an open Settings screen or a signed-in person.
 */
package com.obsaza;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;

import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.obsaza.activity.Logout;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.OutboundCallPreferenceActivity;
import com.obsaza.activity.Settings;
import com.obsaza.fragment.SettingsFragment;
import com.obsaza.standin.Directory;
import com.obsaza.standin.StandIns;
import com.ralrito.obsaza.android.session.activity.ChangePasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job H1: the settings screen, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() {
        // Runs before each test; both tests rely on it before signing in.
        AppHost.start();
    }

    @Test
    public void notifyMeIsKeptOnTheServerAndRowsOpenTheirScreens() throws Exception {
        // The server is given "Always" before the screen opens, so the drop-down's first value
        // must come from the server; the body nests "when" under mobile.notifications, the path
        // notifyMeOnServer reads back.
        Directory.Person dana = StandIns.start().directory.find("Dana");
        NavigationTest.api("PATCH", "/api/v2/chats/users/me/settings", dana,
            "{\"mobile\":{\"notifications\":{\"when\":\"Always\"}}}");
        Settings settings = openSettings(AppHost.signIn("Dana"));
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("Settings");

        DropDownPreference notifyMe = fragment.findPreference("pref_chat_background_notification_notify_me_option");
        // The server value arrives asynchronously and is held locally as "ALWAYS", a different
        // spelling from the server's "Always", so the test polls for the local form.
        AppHost.waitFor(() -> "ALWAYS".equals(notifyMe.getValue()) ? Boolean.TRUE : null);
        assertEquals(settings.getString(R.string.setting_chat_background_notification_notify_me_option_always), notifyMe.getSummary().toString());
        // Selecting through the spinner the screen shows goes through the row's own change
        // handling; index 1 is expected to reach the server as "OnlyWhenInactive".
        spinnerOf(fragment, notifyMe).setSelection(1);
        // The write is confirmed by reading the server back with a GET, not from the local value,
        // and the summary is checked only once it lands.
        AppHost.waitFor(() -> "OnlyWhenInactive".equals(notifyMeOnServer(dana)) ? Boolean.TRUE : null);
        assertEquals(settings.getString(R.string.setting_chat_background_notification_notify_me_option_only_when_inactive),
            notifyMe.getSummary().toString());

        // The phone dialer chosen for outbound calls: back on the screen, its row says so.
        Preference outboundRow = fragment.findPreference("pref_call_controls_use_cell_for_outbound");
        outboundRow.performClick();
        // The click starts the activity asynchronously, so the next started intent is polled
        // rather than read once.
        Intent outbound = AppHost.waitFor(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(OutboundCallPreferenceActivity.class.getName(), outbound.getComponent().getClassName());
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Pausing Settings, choosing the native option in a separately built outbound activity,
        // then resuming mimics leaving and coming back to the screen.
        device.callActivityOnPause(settings);
        Robolectric.buildActivity(OutboundCallPreferenceActivity.class, outbound).setup().get().findViewById(R.id.use_native).performClick();
        device.callActivityOnResume(settings);
        // onPostResume is protected, so it is called by reflection; the row's summary is checked
        // only after it.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(settings, "onPostResume");
        assertEquals(settings.getString(R.string.outbound_preference_native), outboundRow.getSummary().toString());

        // Silent, picked as the chat tone, is kept as no sound.
        fragment.findPreference("pref_chat_notification_tone").performClick();
        Intent picker = AppHost.waitFor(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // An OK result with an empty intent carries no picked ringtone, which the screen stores as
        // an empty string and shows with the silent summary.
        shadowOf(settings).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent());
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(settings).getString("pref_chat_notification_tone", null));
        assertEquals(settings.getString(R.string.setting_chat_notification_sound_summary, settings.getString(R.string.setting_chat_notification_silent)),
            fragment.findPreference("pref_chat_notification_tone").getSummary().toString());

        fragment.findPreference("changePassword").performClick();
        Intent password = AppHost.waitFor(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(ChangePasswordActivity.class.getName(), password.getComponent().getClassName());

        fragment.findPreference("logout").performClick();
        Intent logout = AppHost.waitFor(() -> shadowOf(settings).getNextStartedActivity());
        assertEquals(Logout.class.getName(), logout.getComponent().getClassName());
        // Opening logout also finishes the settings activity.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void turningNotificationsOffAsksForASnooze() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        Settings settings = openSettings(main);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("Settings");
        TwoStatePreference background = fragment.findPreference("pref_chat_background_notification_enable");

        // Off asks for how long: 15 minutes.
        background.performClick();
        // Clicking a checked switch does not flip it at once; it raises the snooze dialog, so the
        // switch stays on until a choice is confirmed.
        AppHost.idle();
        assertTrue(background.isChecked());
        // Row 1 is the 15-minute snooze, as the stored end time below confirms.
        choose(1);
        AppHost.idle();
        assertFalse(background.isChecked());
        assertFalse(fragment.findPreference("pref_chat_notification_tone").isEnabled());
        assertFalse(fragment.findPreference("pref_chat_enable_vibrate").isEnabled());
        // The default of -1 makes a missing key fail the next check.
        long until = PreferenceManager.getDefaultSharedPreferences(settings).getLong("pref_chat_background_notification_snooze_time", -1);
        // The end time is in epoch milliseconds: at now = 1,000,000 a 15-minute snooze stores
        // about 1,900,000, and a minute of slack absorbs the time spent since the choice.
        assertTrue(Math.abs(until - System.currentTimeMillis() - 15 * 60_000L) < 60_000L);
        AppHost.waitFor(() -> background.getSummaryOff() != null && background.getSummaryOff().toString().startsWith("Snoozed for") ? Boolean.TRUE : null);

        // Opened again, the screen shows the snooze and what it turns off.
        settings.finish();
        // Finishing and idling closes the first screen, so the second open builds a new Settings
        // from what was stored.
        AppHost.idle();
        settings = openSettings(main);
        fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("Settings");
        TwoStatePreference reopened = fragment.findPreference("pref_chat_background_notification_enable");
        Preference tone = fragment.findPreference("pref_chat_notification_tone");
        Preference notifyMe = fragment.findPreference("pref_chat_background_notification_notify_me_option");
        assertFalse(reopened.isChecked());
        assertFalse(tone.isEnabled());
        assertFalse(notifyMe.isEnabled());
        // The "Snoozed for" summary is filled in asynchronously, so it is polled.
        AppHost.waitFor(() -> reopened.getSummaryOff() != null && reopened.getSummaryOff().toString().startsWith("Snoozed for") ? Boolean.TRUE : null);

        // On again ends the snooze.
        reopened.performClick();
        // Turning back on raises no dialog; the switch, the tone and notify-me rows come back on,
        // and the snooze key is removed rather than reset.
        AppHost.idle();
        assertTrue(reopened.isChecked());
        assertTrue(tone.isEnabled());
        assertTrue(notifyMe.isEnabled());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains("pref_chat_background_notification_snooze_time"));

        // In-app popups snoozed indefinitely: off, with no end time.
        TwoStatePreference inApp = fragment.findPreference("pref_chat_in_app_notification_enable");
        inApp.performClick();
        AppHost.idle();
        // Row 4 is the indefinite snooze: the in-app switch is stored as false and no foreground
        // end time is written.
        choose(4);
        AppHost.idle();
        assertFalse(inApp.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("pref_chat_in_app_notification_enable", true));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).contains("pref_chat_foreground_notification_snooze_time"));
    }

    /** Picks a row of the snooze dialog and confirms. */
    static void choose(int option) {
        // The most recent dialog is taken; the showing check makes a missing dialog fail here, not
        // at the click.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The option index serves as the row view's index, position and id; selection changes
        // nothing until the positive button confirms it.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(option), option, option);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static Settings openSettings(MainActivity main) throws Exception {
        // Clicking the drawer's settings item only records the started intent, so the activity is
        // built from it by hand through setup.
        NavigationTest.click(main, NavigationTest.menu(main).getView(), R.id.settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        // The fragment and its rows appear asynchronously; finding the logout row is taken as the
        // sign that the preference list has been added.
        AppHost.waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("Settings") != null
            && ((SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("Settings")).findPreference("logout") != null
            ? Boolean.TRUE : null);
        return settings;
    }

    /** The notify-me row's drop-down as it is shown. */
    static Spinner spinnerOf(SettingsFragment fragment, Preference row) throws Exception {
        RecyclerView list = fragment.getListView();
        // The preference adapter maps a row to its list position through
        // PreferencePositionCallback.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(row);
        // The holder exists only after the list lays out that position, so the test scrolls to it
        // and polls until it binds and its spinner can be found.
        list.scrollToPosition(position);
        return AppHost.waitFor(() -> {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            return holder == null ? null : (Spinner) holder.itemView.findViewById(androidx.preference.R.id.spinner);
        });
    }

    static String notifyMeOnServer(Directory.Person person) throws Exception {
        // Reads the notify-me value from mobile.notifications.when in the GET response, the path
        // the first test's PATCH wrote.
        return NavigationTest.api("GET", "/api/v2/chats/users/me/settings", person).path("mobile").path("notifications").path("when").asText();
    }
}
