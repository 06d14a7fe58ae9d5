/*
 * Robolectric tests that start the app, sign a directory user in and then act as the user and the
 * system would, covering outbound calls, background location reports and Firebase pushes. Each
 * test clicks views, answers permission requests, runs scheduled jobs or feeds messages to the
 * messaging service. It then polls with AppHost.waitFor until the outcome appears: started
 * intents, pending jobs, the boot receiver's enabled state, posted notifications, badge broadcasts
 * or the geolocation the server holds. The helpers share the Application in app, and tearDown puts
 * back the Joda clock that some tests shift.
 */
package com.obsaza;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.obsaza.activity.ChatActivity;
import com.obsaza.activity.LocationRationaleActivity;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.OutboundCallPreferenceActivity;
import com.obsaza.activity.Settings;
import com.obsaza.receiver.BootReceiver;
import com.obsaza.service.geolocation.GeolocationReportingService;
import com.obsaza.service.geolocation.LocationResultListener;
import com.obsaza.service.notification.MyFirebaseMessagingService;
import com.obsaza.standin.Directory;
import com.obsaza.standin.StandIns;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs F1 (voice calls and how they go out), G1 (location sharing in the background) and C12 (push
 * notifications, app-icon badge, expired-session notice), each from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Filled in setUp for every test; the non-static helpers use it for the package manager,
     * system services and broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        // The host is started before the application is read, so each test begins from a started
        // app.
        AppHost.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The clock the location reports are timed by, moved on by some tests. */
    @After
    public void tearDown() {
        // Without this reset, the 16- and 32-minute offsets set by the periodic-report test would
        // stay in force for later tests and change how their report timing is judged.
        DateTimeUtils.setCurrentMillisSystem();
    }

    // region F1

    @Test
    public void callFromProfilePhoneFieldAsksHowThenDials() throws Exception {
        // Granted up front, so choosing the phone ends in ACTION_CALL. The test without this grant
        // ends in ACTION_DIAL instead.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = AppHost.signIn("Dana");
        TextView phone = openOwnProfilePhone(main);
        phone.performClick();
        AppHost.idle();

        // With no saved preference, tapping the number first starts the chooser for a result
        // rather than calling.
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(OutboundCallPreferenceActivity.class.getName(), ask.intent.getComponent().getClassName());
        // The chooser is built from the very intent main sent, so it sees the same extras.
        OutboundCallPreferenceActivity choose = Robolectric.buildActivity(OutboundCallPreferenceActivity.class, ask.intent).setup().get();
        choose.findViewById(R.id.use_native).performClick();
        assertTrue(choose.isFinishing());
        // Robolectric does not carry results between activities itself; this hands the chooser's
        // code and data to main, whose handling leads to the call.
        shadowOf(main).receiveResult(ask.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        AppHost.idle();

        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // In the tel: URI string the plus sign of the number is percent-encoded as %2B.
        assertEquals("tel:%2B16175550142", call.getData().toString());
    }

    @Test
    public void callingAppChosenInSettingsOpensItOrItsStorePage() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        // With the calling app not installed, picking it in Settings sends the user to the store
        // app (package com.android.vending). The store intent's id query parameter names the
        // calling app's package.
        Settings settings = chooseInSettings(main, R.id.use_communicate);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("com.genesys.obsaza.yodel", store.getData().getQueryParameter("id"));

        // With the calling app installed, a call goes to it once the user agrees.
        android.content.pm.PackageInfo calling = new android.content.pm.PackageInfo();
        // An enabled ApplicationInfo under the same package name makes the package manager report
        // the calling app as installed.
        calling.packageName = "com.genesys.obsaza.yodel";
        calling.applicationInfo = new android.content.pm.ApplicationInfo();
        calling.applicationInfo.packageName = calling.packageName;
        calling.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(calling);
        openOwnProfilePhone(main).performClick();
        AppHost.idle();
        // Once the app is installed, tapping the number shows a confirmation dialog, and the
        // positive button is the user agreeing.
        android.app.AlertDialog prompt = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        // This call uses ACTION_VIEW with a custom-scheme URI whose path keeps the plus sign
        // unencoded, unlike the tel: URIs.
        assertEquals("genesys-communicate://call/number/+16175550142", call.getData().toString());
    }

    @Test
    public void phoneChosenInSettingsWithoutCallPermissionOpensTheDialer() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        chooseInSettings(main, R.id.use_native);
        openOwnProfilePhone(main).performClick();
        AppHost.idle();
        // The user refuses CALL_PHONE when asked, so the app falls back to the dialer, whose
        // intent needs no permission.
        grantAsked(main, Manifest.permission.CALL_PHONE, false);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:%2B16175550142", dial.getData().toString());
    }

    // endregion

    // region G1

    @Test
    public void locationIsSharedInTheBackgroundAndAgainAfterReboot() throws Exception {
        // Each location test declares the network location feature before signing in.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK, true);
        android.location.Location cambridge = deviceLocation(42.3736, -71.1097);
        ComponentName bootReceiver = new ComponentName(app, BootReceiver.class);
        // MATCH_DISABLED_COMPONENTS is needed to look up the receiver while it is still disabled.
        // It has to start disabled and is switched on only after the grant.
        assertTrue(!app.getPackageManager().getReceiverInfo(bootReceiver, PackageManager.MATCH_DISABLED_COMPONENTS).enabled);
        MainActivity main = AppHost.signIn("Dana");
        grantAsked(main, Manifest.permission.ACCESS_COARSE_LOCATION, true);

        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // Job id 1 is the periodic report job; the one-off job uses IMMEDIATE_REQUEST_ID.
        assertNotNull(jobs.getPendingJob(1));
        assertTrue(jobs.getPendingJob(1).isPeriodic());
        // The immediate job runs with the Cambridge coordinates as the device's last known network
        // location.
        runJob(jobs.getPendingJob(GeolocationReportingService.IMMEDIATE_REQUEST_ID), cambridge);
        Directory.Person dana = StandIns.start().directory.find("Dana");
        // waitFor polls until the lambda returns non-null and hands back that value. The city is
        // therefore compared only once the server has resolved the report to Cambridge.
        assertEquals("Cambridge", AppHost.waitFor(() -> {
            String city = serverGeolocation(dana).path("city").asText();
            return city.equals("Cambridge") ? city : null;
        }));

        // The device restarts: its jobs are gone; the receiver the app switched on sets them up again.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(bootReceiver));
        // Cancelling every job is the reboot's effect on the scheduler.
        jobs.cancelAll();
        // Only the enabled BootReceiver answers this broadcast, and job 1 being pending again
        // shows it rescheduled reporting.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.idle();
        assertNotNull(jobs.getPendingJob(1));
    }


    @Test
    public void deniedLocationShowsRationaleThenTheWayToSettings() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK, true);
        // A true rationale flag makes the first denial lead to ACTION_ASK_AGAIN. The flag is
        // cleared below so the second denial counts as final and leads to ACTION_SHOW_SETTINGS.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        MainActivity main = AppHost.signIn("Dana");
        grantAsked(main, Manifest.permission.ACCESS_COARSE_LOCATION, false);
        Intent askAgain = shadowOf(main).getNextStartedActivity();
        assertEquals(LocationRationaleActivity.ACTION_ASK_AGAIN, askAgain.getAction());
        LocationRationaleActivity rationale = Robolectric.buildActivity(LocationRationaleActivity.class, askAgain).setup().get();
        assertEquals(View.VISIBLE, rationale.findViewById(R.id.ask_again_container).getVisibility());
        // Retry only closes the rationale screen; asking again is left to the next start of
        // MainActivity.
        rationale.findViewById(R.id.retry).performClick();
        assertTrue(rationale.isFinishing());

        // The next start asks again; refused for good, the rationale offers the app's settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, false);
        // A new MainActivity stands for the next app start, without a fresh sign-in, and it asks
        // for the permission again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        grantAsked(again, Manifest.permission.ACCESS_COARSE_LOCATION, false);
        Intent showSettings = shadowOf(again).getNextStartedActivity();
        assertEquals(LocationRationaleActivity.ACTION_SHOW_SETTINGS, showSettings.getAction());
        LocationRationaleActivity last = Robolectric.buildActivity(LocationRationaleActivity.class, showSettings).setup().get();
        // In the settings variant the ask-again controls are gone and only the way to the app's
        // settings is shown.
        assertEquals(View.GONE, last.findViewById(R.id.ask_again_container).getVisibility());
        assertTrue(last.findViewById(R.id.go_to_settings).isShown());
        last.findViewById(R.id.go_to_settings).performClick();
        Intent appSettings = shadowOf(last).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", appSettings.getAction());
        // The details screen is opened for the app's own package through a package: URI.
        assertEquals("package:com.obsaza", appSettings.getData().toString());

        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        // After the final refusal there is no periodic job. The immediate job is queued with
        // ACTION RESET_REPORTING_TIME, and the boot receiver is off, so nothing is rescheduled on
        // reboot.
        assertEquals(null, jobs.getPendingJob(1));
        assertEquals("RESET_REPORTING_TIME", jobs.getPendingJob(GeolocationReportingService.IMMEDIATE_REQUEST_ID).getExtras().getString("ACTION"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
    }

    @Test
    public void periodicReportsKeepTheMinimumIntervalAndStopWithoutPermission() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK, true);
        MainActivity main = AppHost.signIn("Dana");
        grantAsked(main, Manifest.permission.ACCESS_COARSE_LOCATION, true);
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        Directory.Person dana = StandIns.start().directory.find("Dana");
        // This first report sets the time of the last report that the 15-minute rule below is
        // measured from.
        runJob(jobs.getPendingJob(GeolocationReportingService.IMMEDIATE_REQUEST_ID), deviceLocation(43.6532, -79.3832));
        AppHost.waitFor(() -> "Toronto".equals(serverGeolocation(dana).path("city").asText()) ? Boolean.TRUE : null);

        // Within 15 minutes of the last report the hourly job reports nothing and stays scheduled.
        GeolocationReportingService early = runJob(jobs.getPendingJob(1), deviceLocation(51.5072, -0.1276));
        // A reschedule request means the job finished without reporting and asked to stay
        // scheduled. The server still holding Toronto confirms no report was sent.
        assertTrue(shadowOf(early).getIsRescheduleNeeded());
        assertEquals("Toronto", serverGeolocation(dana).path("city").asText());

        // The offset is added to the system time and does not accumulate. 16 minutes puts the
        // clock past the 15-minute minimum, so this run reports London.
        DateTimeUtils.setCurrentMillisOffset(java.util.concurrent.TimeUnit.MINUTES.toMillis(16));
        runJob(jobs.getPendingJob(1), deviceLocation(51.5072, -0.1276));
        AppHost.waitFor(() -> "London".equals(serverGeolocation(dana).path("city").asText()) ? Boolean.TRUE : null);

        // The user takes the permission away in the system settings: the next run stops sharing.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // 32 minutes is another 16 past the London report, so only the missing permission can stop
        // this run from reporting.
        DateTimeUtils.setCurrentMillisOffset(java.util.concurrent.TimeUnit.MINUTES.toMillis(32));
        runJob(jobs.getPendingJob(1), deviceLocation(37.3861, -122.0839));
        // The run without permission cancels job 1 and switches the boot receiver off, and the
        // server keeps the last position, London.
        assertEquals(null, jobs.getPendingJob(1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));
        assertEquals("London", serverGeolocation(dana).path("city").asText());
    }

    // endregion

    // region C12

    @Test
    public void chatPushShowsNotificationThatOpensTheChatAndSetsTheBadge() throws Exception {
        // Registered before sign-in, so the activities resumed during sign-in are listed and
        // pressHome can pause them.
        List<Activity> resumed = trackResumedActivities();
        ComponentName launcher = installLauncher();
        // The token is cached before sign-in, so the registration made during sign-in carries it.
        firebaseHasToken("fcm-dana-0001");
        AppHost.signIn("Dana");
        Directory.Person dana = StandIns.start().directory.find("Dana");
        AppHost.waitFor(() -> dana.pushRegistrations.containsKey("fcm-dana-0001") ? Boolean.TRUE : null);

        // A token that Firebase renews is registered in its turn.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        firebaseHasToken("fcm-dana-0002");
        // onNewToken is called again on every poll until the directory shows the renewed token.
        AppHost.waitFor(() -> {
            service.onNewToken("fcm-dana-0002");
            return dana.pushRegistrations.containsKey("fcm-dana-0002") ? Boolean.TRUE : null;
        });
        // The app must be in the background here; the next test shows that a chat push while open
        // only changes the badge.
        pressHome(resumed);
        Directory.Person blake = StandIns.start().directory.find("Blake");
        // The data JSON names the sender by jid and carries a badge count of 3, which the badge
        // read below returns.
        service.onMessageReceived(push("chat", "Are you coming to the review?", "{\"from\":\"" + blake.jid + "\",\"badge_count\":3}"));
        Notification shown = AppHost.waitFor(() -> notification());
        assertEquals("New message from Blake Ito", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Are you coming to the review?", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The last of the PendingIntent's saved intents is the activity opened on top when the
        // notification is tapped.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntents()[shadowOf(shown.contentIntent).getSavedIntents().length - 1];
        assertEquals(ChatActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(blake.jid, tap.getStringExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID"));
        // A push from one person opens the chat as type "single".
        assertEquals("single", tap.getStringExtra("com.obsaza.intent.extra.CHAT_TYPE"));
        assertEquals(3, badge(launcher));
    }


    @Test
    public void pushWhileOpenOnlyBadgesAndSnoozedPushesWaitForTheSnoozeToEnd() throws Exception {
        List<Activity> resumed = trackResumedActivities();
        ComponentName launcher = installLauncher();
        AppHost.signIn("Dana");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Directory.Person blake = StandIns.start().directory.find("Blake");
        Directory.Person avery = StandIns.start().directory.find("Avery");

        // With the app still in front, the push only sets the badge. The one-second sleep and idle
        // give any notification time to appear before the assertion that none did.
        service.onMessageReceived(push("chat", "Lunch?", "{\"from\":\"" + blake.jid + "\",\"badge_count\":2}"));
        assertEquals(2, badge(launcher));
        Thread.sleep(1000);
        AppHost.idle();
        assertEquals(null, notification());

        pressHome(resumed);
        // A badge_count push carries no message and only sets the count, here from 2 to 4.
        service.onMessageReceived(push("badge_count", null, "{\"badge_count\":4}"));
        assertEquals(4, badge(launcher));
        // A chat push without badge_count still posts a notification.
        service.onMessageReceived(push("chat", "Lunch?", "{\"from\":\"" + blake.jid + "\"}"));
        Notification first = AppHost.waitFor(() -> notification());

        // The notification's snooze action: the user picks 5 minutes.
        Intent snooze = shadowOf(first.actions[0].actionIntent).getSavedIntent();
        assertEquals(Settings.class.getName(), snooze.getComponent().getClassName());
        Robolectric.buildActivity(Settings.class, snooze).setup();
        android.app.AlertDialog dialog = AppHost.waitFor(() -> (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
        // Item 0 of the list dialog is the 5-minute choice, confirmed with the positive button.
        shadowOf(dialog).clickOnItem(0);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The old notification is cleared so that notification() can only return one posted from
        // now on.
        app.getSystemService(NotificationManager.class).cancelAll();
        // Settings resumed when it was set up, so Home is pressed again to send the app back to
        // the background.
        pressHome(resumed);

        service.onMessageReceived(push("chat", "Still there?", "{\"from\":\"" + avery.jid + "\"}"));
        Thread.sleep(1000);
        AppHost.idle();
        // Within the snooze, a chat push posts nothing.
        assertEquals(null, notification());

        // Five minutes on (the wall clock can't be moved here, so the snooze's stored end is moved back).
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(app);
        // The snooze end is stored as wall-clock milliseconds.
        long end = prefs.getLong("pref_chat_background_notification_snooze_time", 0);
        // The window allows for time spent since the choice: the end must be more than 4 and at
        // most 5 minutes ahead.
        assertTrue(end > System.currentTimeMillis() + 240_000 && end <= System.currentTimeMillis() + 300_000);
        // Moving the end back by 6 minutes puts it in the past. For example, an end of now +
        // 300,000 becomes now − 60,000, so the snooze is over.
        prefs.edit().putLong("pref_chat_background_notification_snooze_time", end - 360_000).apply();
        service.onMessageReceived(push("chat", "Still there?", "{\"from\":\"" + avery.jid + "\"}"));
        Notification later = AppHost.waitFor(() -> notification());
        assertTrue(later.extras.getCharSequence(Notification.EXTRA_TITLE).toString().contains(avery.name));
    }

    @Test
    public void expiredSessionPushShowsTheSignInNotice() throws Exception {
        List<Activity> resumed = trackResumedActivities();
        ComponentName launcher = installLauncher();
        AppHost.signIn("Dana");
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        pressHome(resumed);
        // A session-expiry push has no message and empty data.
        service.onMessageReceived(push("session_expiration_message", null, "{}"));
        Notification notice = AppHost.waitFor(() -> notification());
        assertEquals("New messages", notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("You may have new messages. Sign in to read them.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] tap = shadowOf(notice.contentIntent).getSavedIntents();
        // Tapping the notice opens MainActivity, where the user signs in.
        assertEquals(MainActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());
        // A count of 0 means the app sent a badge update with 0. With no update for this package,
        // badge would keep polling instead.
        assertEquals(0, badge(launcher));
    }

    // endregion

    // region helpers

    /** Opens Settings from the drawer, taps the outbound calls row and picks a button; returns Settings. */
    private static Settings chooseInSettings(MainActivity main, int button) throws Exception {
        // The drawer's settings item starts Settings for a result.
        main.findViewById(R.id.settings).performClick();
        AppHost.idle();
        ShadowActivity.IntentForResult toSettings = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.class.getName(), toSettings.intent.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, toSettings.intent).setup().get();
        // The preference fragment, found by the tag "Settings", and its row are looked up by
        // polling, since they may not exist right after setup.
        androidx.preference.PreferenceFragmentCompat fragment = AppHost.waitFor(() ->
            (androidx.preference.PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("Settings"));
        androidx.preference.Preference outbound = AppHost.waitFor(() -> fragment.findPreference("pref_call_controls_use_cell_for_outbound"));
        outbound.performClick();
        AppHost.idle();
        // Tapping the outbound calls row starts the same chooser that the profile number uses.
        ShadowActivity.IntentForResult ask = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(OutboundCallPreferenceActivity.class.getName(), ask.intent.getComponent().getClassName());
        OutboundCallPreferenceActivity choose = Robolectric.buildActivity(OutboundCallPreferenceActivity.class, ask.intent).setup().get();
        choose.findViewById(button).performClick();
        // As with main, the chooser's result has to be handed to Settings by hand.
        shadowOf(settings).receiveResult(ask.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        AppHost.idle();
        return settings;
    }

    /** Opens "Profile" from the drawer and returns the work phone's number view. */
    private static TextView openOwnProfilePhone(MainActivity main) throws Exception {
        main.findViewById(R.id.profile).performClick();
        // Searches the whole window for a shown data TextView. Non-digits are stripped before
        // matching, so formatted forms of the number match the bare digits.
        return AppHost.waitFor(() -> {
            for (View v : views(main.getWindow().getDecorView())) {
                if (v.getId() == R.id.data && v instanceof TextView && v.isShown()
                    && ((TextView) v).getText().toString().replaceAll("\\D", "").contains("6175550142")) {
                    return (TextView) v;
                }
            }
            return null;
        });
    }

    /** The location the device's network provider knows. */
    private android.location.Location deviceLocation(double latitude, double longitude) {
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Timed now, so the fix is current for the run that reads it.
        fix.setTime(System.currentTimeMillis());
        // The network provider's last known location is what runJob passes to the app's location
        // listener.
        shadowOf(app.getSystemService(android.location.LocationManager.class))
            .setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        return fix;
    }

    /** Answers the app's last permission request as the user does in the system dialog. */
    private void grantAsked(Activity activity, String permission, boolean grant) throws Exception {
        // Polls until the activity has asked, then checks that the first requested permission is
        // the expected one.
        ShadowActivity.PermissionsRequest asked = AppHost.waitFor(() -> shadowOf(activity).getLastRequestedPermission());
        assertEquals(permission, asked.requestedPermissions[0]);
        // The grant is recorded before the result is delivered, so a permission check during the
        // callback agrees with the answer.
        if (grant) shadowOf(app).grantPermissions(permission);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            new int[] {grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        AppHost.idle();
    }

    /** Runs a scheduled job as the system's job scheduler does; returns the service once it finished. */
    private GeolocationReportingService runJob(JobInfo job, android.location.Location lastLocation) throws Exception {
        ServiceController<GeolocationReportingService> controller = Robolectric.buildService(GeolocationReportingService.class).create();
        // Bound first, as the system binds a JobService before starting jobs on it.
        controller.get().onBind(new Intent());
        Constructor<?> constructor = null;
        // JobParameters is built by reflection, taking a public constructor with a
        // PersistableBundle parameter. When several match, the last one found wins.
        for (Constructor<?> c : JobParameters.class.getConstructors()) {
            if (java.util.Arrays.asList(c.getParameterTypes()).contains(android.os.PersistableBundle.class)) constructor = c;
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        boolean idSet = false;
        // Arguments are filled by type: the first int is the job id and later ints are 0, booleans
        // are false, and the PersistableBundle and Bundle get the job's extras and transient
        // extras. Any other parameter type is left null.
        for (int i = 0; i < types.length; i++) {
            if (types[i] == int.class) { args[i] = idSet ? 0 : job.getId(); idSet = true; }
            else if (types[i] == boolean.class) args[i] = false;
            else if (types[i] == android.os.PersistableBundle.class) args[i] = job.getExtras();
            else if (types[i] == android.os.Bundle.class) args[i] = job.getTransientExtras();
        }
        JobParameters params = (JobParameters) constructor.newInstance(args);
        GeolocationReportingService service = controller.get();
        boolean working = service.onStartJob(params);
        // Only a report job still working reaches this. The device's last location goes to the
        // app's own LocationResultListener, as its location request would.
        if (working && !shadowOf(service).getIsJobFinished() && "ACTION_REPORT_LOCATION".equals(job.getExtras().getString("ACTION"))) {
            // No Google Play services here: the device's last location answers the app's request
            // through its own listener, as Play services would.
            new LocationResultListener(service).onSuccess(lastLocation);
        }
        if (working) {
            // Returns only after the service has called jobFinished, so callers can read the
            // finish and reschedule state.
            AppHost.waitFor(() -> shadowOf(service).getIsJobFinished() ? Boolean.TRUE : null);
        }
        return service;
    }

    /** What the platform holds as the person's geolocation. */
    private static com.fasterxml.jackson.databind.JsonNode serverGeolocation(Directory.Person person) throws Exception {
        // Fetches the person's user record with geolocation expanded, authorised with their bearer
        // token.
        okhttp3.Request request = new okhttp3.Request.Builder()
            .url("https://" + StandIns.API_HOST + "/api/v2/users/" + person.id + "?expand=geolocation")
            .header("Authorization", "Bearer " + person.token).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // Jackson's path returns a missing node rather than null, so a record without
            // geolocation yields an empty city and the pollers keep waiting.
            return new com.fasterxml.jackson.databind.ObjectMapper().readTree(response.body().string()).path("geolocation");
        }
    }

    /** Tracks the activities shown, so that the user can leave the app with Home. */
    private List<Activity> trackResumedActivities() {
        // The list holds the activities currently resumed: added on resume, removed on pause.
        List<Activity> resumed = new ArrayList<>();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, android.os.Bundle b) { }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { resumed.add(a); }
            @Override public void onActivityPaused(Activity a) { resumed.remove(a); }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        return resumed;
    }

    /** The user presses Home: every shown activity of the app pauses and stops. */
    private static void pressHome(List<Activity> resumed) {
        android.app.Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        // Iterates over a copy, because pausing an activity removes it from resumed through the
        // callbacks above.
        for (Activity a : new ArrayList<>(resumed)) {
            instrumentation.callActivityOnPause(a);
            instrumentation.callActivityOnStop(a);
        }
        // Advancing the main looper by 3 seconds runs work posted after the stops, before the
        // assertion that the app is no longer in the foreground.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(!OSApp.isForeground());
    }

    /**
     * The device's Firebase token as Firebase Messaging keeps it once fetched (its Store: the token
     * for the default sender id, fresh for 7 days and this app version), so that
     * FirebaseMessaging.getToken() answers from it; the no-backup marker tells Firebase the cache
     * is this install's own.
     */
    private void firebaseHasToken(String token) throws Exception {
        // The cache entry is keyed by the project's sender id, and its version must match this
        // install's versionCode.
        String senderId = com.google.firebase.FirebaseApp.getInstance().getOptions().getGcmSenderId();
        int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        // The timestamp is the current time, so the cached token counts as fresh.
        String cached = new org.json.JSONObject().put("token", token).put("appVersion", String.valueOf(version))
            .put("timestamp", System.currentTimeMillis()).toString();
        new java.io.File(androidx.core.content.ContextCompat.getNoBackupFilesDir(app), "com.google.android.gms.appid-no-backup").createNewFile();
        // commit writes at once, so the entry is there before the app asks Firebase for its token.
        app.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit()
            .putString("|T|" + senderId + "|*", cached).commit();
    }

    /** A home screen app that shows icon badges (it takes the badge broadcast). */
    private ComponentName installLauncher() {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // A home activity, matched by MAIN with the HOME and DEFAULT categories, makes this
        // package the device's launcher.
        ComponentName home = new ComponentName("org.example.launcher", "org.example.launcher.Home");
        pm.addActivityIfNotPresent(home);
        android.content.IntentFilter filter = new android.content.IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(home, filter);
        ComponentName badges = new ComponentName("org.example.launcher", "org.example.launcher.Badges");
        pm.addReceiverIfNotPresent(badges);
        // The returned receiver is what takes the BADGE_COUNT_UPDATE broadcast.
        pm.addIntentFilterForReceiver(badges, new android.content.IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));
        return badges;
    }

    /** The count on the app's icon: the last badge the launcher was sent for this app. */
    private int badge(ComponentName launcher) throws Exception {
        // Scans every broadcast sent so far and keeps the last update for this app's package. It
        // returns null while there is none, so waitFor keeps polling, and −1 if an update lacks
        // the count.
        return AppHost.waitFor(() -> {
            Integer count = null;
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())
                    && app.getPackageName().equals(sent.getStringExtra("badge_count_package_name"))) {
                    count = sent.getIntExtra("badge_count", -1);
                }
            }
            return count;
        });
    }

    /** A push as the platform sends it through Firebase: a type, the message text and a JSON "data". */
    private static RemoteMessage push(String type, String message, String data) {
        // The type is always set and the message only when given. Each of the three pushes uses
        // its own "data" JSON.
        RemoteMessage.Builder builder = new RemoteMessage.Builder("platform@fcm.googleapis.com").addData("type", type);
        if (message != null) builder.addData("message", message);
        return builder.addData("data", data).build();
    }

    /** The app's posted push notification, or null. */
    private Notification notification() {
        // Returns the most recently posted notification, or null when none are posted, which keeps
        // waitFor polling.
        List<Notification> all = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /**
     * Collects the root and all its descendants, each view before its children.
     */
    private static List<View> views(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) out.addAll(views(group.getChildAt(i)));
        }
        return out;
    }

    // endregion
}
