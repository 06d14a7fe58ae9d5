package com.obsaza;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.Preference;

import com.obsaza.activity.Logout;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.NoAccessActivity;
import com.obsaza.activity.RetryActivity;
import com.obsaza.activity.Settings;
import com.obsaza.activity.SplashScreen;
import com.obsaza.fragment.SettingsFragment;
import com.ralrito.obsaza.android.session.activity.AuthControllerActivity;
import com.ralrito.obsaza.android.session.activity.ChangePasswordActivity;
import com.ralrito.obsaza.android.session.activity.LoginCompleteActivity;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaAuthenticator;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A3 to A6: coming back signed in, the retry and no-access screens, logging out, changing the password. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    private static final String TOKEN_TYPE = "com.genesys.obsaza.android.session.authtoken";
    private static final String MIN_REFRESH = "com.genesys.obsaza.android.session.accesstokenminimumrefreshtime";

    @Before
    public void setUp() {
        AppHost.start();
    }

    /**
     * The platform is shared by every test in this JVM: a token revoked here is granted again (a
     * sign-in on the login page elsewhere), so later tests find it valid.
     */
    @After
    public void grantAgain() throws Exception {
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient.Builder().followRedirects(false).build();
        String login = "https://" + com.obsaza.standin.StandIns.LOGIN_HOST;
        String location;
        try (okhttp3.Response response = http.newCall(new okhttp3.Request.Builder()
            .url(login + "/authorize?user=Dana&redirect_uri=https://elsewhere.example/").build()).execute()) {
            location = response.header("Location");
        }
        okhttp3.RequestBody form = new okhttp3.FormBody.Builder().add("grant_type", "authorization_code")
            .add("code", Uri.parse(location).getQueryParameter("code")).build();
        try (okhttp3.Response response = http.newCall(new okhttp3.Request.Builder()
            .url(login + "/oauth/token").post(form).build()).execute()) {
            assertEquals(200, response.code());
        }
    }

    private static AccountManager accounts() {
        return AccountManager.get(RuntimeEnvironment.getApplication());
    }

    private static Account[] signedIn() {
        return accounts().getAccountsByType(ObsaZaAuthenticator.getAccountType(RuntimeEnvironment.getApplication()));
    }

    /** The app's process ends: what it built for the session in memory is gone, the stored account stays. */
    private static void restart() {
        OSApp.getInstance().getDependencyInjector().releaseAll();
    }

    /** Starts the app from its launcher and returns the main screen it opens, once its first fragment shows. */
    private static MainActivity launch() throws Exception {
        drainStarted();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(
            ReflectionHelpers.getField(main, "currentFragmentTag")) != null ? Boolean.TRUE : null);
        assertNoLoginPage(main);
        return main;
    }

    /** Forgets the activities started so far (Robolectric keeps one list for the whole app). */
    private static void drainStarted() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
    }

    /** Waits for the app to start an activity of that class; others started meanwhile are passed over. */
    private static Intent nextStarted(Class<?> cls) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        return AppHost.waitFor(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null && cls.getName().equals(started.getComponent().getClassName())) return started;
            }
            return null;
        });
    }

    /** Nothing the activity started is the login flow. */
    private static void assertNoLoginPage(android.app.Activity activity) {
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertTrue(started.getComponent() == null
                || !AuthControllerActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void comingBackSignedInSkipsTheLoginPage() throws Exception {
        AppHost.signIn("Dana");
        restart();
        launch();
        assertEquals(1, signedIn().length);
    }

    /** A day later: the stored token is due for refresh, and the server no longer takes it. */
    private static void dayLater(Account account) {
        accounts().setAuthToken(account, TOKEN_TYPE, "tok-dana-expired");
        accounts().setUserData(account, MIN_REFRESH, ISODateTimeFormat.dateTime().print(new DateTime().minusMinutes(1)));
    }

    private static void assertRefreshed(Account account) {
        assertEquals("tok-dana-7d1c2e", accounts().peekAuthToken(account, TOKEN_TYPE));
        assertTrue(ISODateTimeFormat.dateTime().parseDateTime(accounts().getUserData(account, MIN_REFRESH)).isAfterNow());
    }

    @Test
    public void tokenDueForRefreshIsRefreshedBeforeTheSessionStarts() throws Exception {
        AppHost.signIn("Dana");
        Account account = signedIn()[0];
        dayLater(account);
        restart();
        MainActivity main = launch();
        assertRefreshed(account);

        // The app stayed open: the next screen drops the session built on the old token and refreshes it.
        dayLater(account);
        openSetting(main, "logout");
        assertRefreshed(account);
        assertNoLoginPage(main);
    }

    /** Opens Settings from the main screen's drawer and returns its preference of that key, once it listens. */
    private static Preference openSetting(MainActivity main, String key) throws Exception {
        drainStarted();
        main.findViewById(R.id.settings).performClick();
        Intent toSettings = nextStarted(Settings.class);
        // Settings covers the main screen, which Android stops meanwhile.
        android.app.Instrumentation device = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        device.callActivityOnPause(main);
        device.callActivityOnStop(main);
        Settings settings = Robolectric.buildActivity(Settings.class, toSettings).setup().get();
        return AppHost.waitFor(() -> {
            SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentByTag("Settings");
            Preference preference = fragment == null ? null : fragment.findPreference(key);
            return preference != null && preference.getOnPreferenceClickListener() != null ? preference : null;
        });
    }

    /**
     * Runs the Logout activity the app started until it opens the main screen: a full logout goes
     * through the logout page in the browser (then shows the reason it was given, if any), an
     * automatic one (rememberMe) only drops the token.
     */
    private static Intent runLogout(Intent toLogout) throws Exception {
        assertEquals(Logout.class.getName(), toLogout.getComponent().getClassName());
        ActivityController<Logout> logout = Robolectric.buildActivity(Logout.class, toLogout).setup();
        ShadowActivity.IntentForResult started = AppHost.waitFor(() -> shadowOf(logout.get()).getNextStartedActivityForResult());
        Intent next = started.intent;
        if (next.getComponent() != null && AuthControllerActivity.class.getName().equals(next.getComponent().getClassName())) {
            ActivityController<AuthControllerActivity> auth = Robolectric.buildActivity(AuthControllerActivity.class, next).setup();
            // The browser the user signed in with opens the platform's logout page, which redirects to the app.
            Intent tab = AppHost.waitFor(() -> shadowOf(auth.get()).getNextStartedActivity());
            assertEquals(AppHost.BROWSER, tab.getComponent());
            assertEquals("/logout", tab.getData().getPath());
            auth.pause().stop();
            String location;
            okhttp3.OkHttpClient http = new okhttp3.OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build();
            try (okhttp3.Response response = http.newCall(new okhttp3.Request.Builder().url(tab.getData().toString()).build()).execute()) {
                assertEquals(302, response.code());
                location = response.header("Location");
            }
            Activity complete = Robolectric.buildActivity(LoginCompleteActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(location))).setup().get();
            auth.newIntent(shadowOf(complete).getNextStartedActivity()).restart().resume();
            AppHost.waitFor(() -> auth.get().isFinishing() ? Boolean.TRUE : null);
            logout.get().getActivityResultRegistry().dispatchResult(
                started.requestCode, shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
            String message = toLogout.getStringExtra("message");
            if (message != null) {
                // The user reads why the session ended, and confirms.
                android.app.AlertDialog dialog = AppHost.waitFor(() -> {
                    android.app.AlertDialog latest = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
                    return latest != null && latest.isShowing() ? latest : null;
                });
                assertEquals(message, shadowOf(dialog).getMessage().toString());
                dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            }
            next = nextStarted(MainActivity.class);
        }
        return next;
    }

    @Test
    public void loggingOutFromSettingsEndsTheSession() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        android.content.SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(main);
        assertTrue(prefs.contains("pref_uc_enabled"));
        openSetting(main, "logout").performClick();
        Intent toMain = runLogout(nextStarted(Logout.class));
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals(0, signedIn().length);
        assertTrue(!prefs.contains("pref_uc_enabled")
            && !prefs.contains(".PREF_DISTINCT_SELECTED_ACCOUNT_NAMEcom.ralrito.obsaza.android.session.authenticator"));
        drainStarted();
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        nextStarted(AuthControllerActivity.class);
    }

    /** Revokes the user's token on the platform, as signing out elsewhere does. */
    private static void revoke(String token) throws Exception {
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        try (okhttp3.Response response = http.newCall(new okhttp3.Request.Builder()
            .url("https://" + com.obsaza.standin.StandIns.API_HOST + "/api/v2/tokens/me")
            .header("Authorization", "Bearer " + token).delete().build()).execute()) {
            assertEquals(204, response.code());
        }
    }

    @Test
    public void revokedTokenLogsOut() throws Exception {
        MainActivity main = AppHost.signIn("Dana");
        revoke("tok-dana-7d1c2e");
        openSetting(main, "logout");
        Intent toLogout = nextStarted(Logout.class);
        assertTrue(toLogout.getBooleanExtra("rememberMe", false));
        Intent toMain = runLogout(toLogout);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The account stays for the next sign-in; its token is gone, and so is the refused refresh token.
        assertEquals(1, signedIn().length);
        assertNull(accounts().peekAuthToken(signedIn()[0], TOKEN_TYPE));
        drainStarted();
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        Intent toAuth = nextStarted(AuthControllerActivity.class);
        // The refused refresh sends the user to the login page of the account's own region.
        assertTrue(toAuth.getBundleExtra("com.genesys.cloud.session.login.EXTRA_OPTIONS")
            .getBoolean("com.genesys.cloud.session.login.OPTION_AUTO_SELECT_REGION"));
        assertNull(accounts().getUserData(signedIn()[0], "com.genesys.obsaza.android.session.refreshtoken"));
    }

    /**
     * The topics the platform's notification channels made with the token are subscribed to; with
     * clear, the channels drop their topics instead (a channel outlives the app that made it).
     */
    private static java.util.Set<String> channelTopics(String token, boolean clear) throws Exception {
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        String channels = "https://" + com.obsaza.standin.StandIns.API_HOST + "/api/v2/notifications/channels";
        com.fasterxml.jackson.databind.ObjectMapper json = new com.fasterxml.jackson.databind.ObjectMapper();
        java.util.Set<String> topics = new java.util.HashSet<>();
        try (okhttp3.Response list = http.newCall(new okhttp3.Request.Builder().url(channels + "?includechannels=token")
            .header("Authorization", "Bearer " + token).build()).execute()) {
            for (com.fasterxml.jackson.databind.JsonNode channel : json.readTree(list.body().string()).path("entities")) {
                okhttp3.Request.Builder subscriptions = new okhttp3.Request.Builder()
                    .url(channels + "/" + channel.path("id").asText() + "/subscriptions").header("Authorization", "Bearer " + token);
                try (okhttp3.Response answer = http.newCall(clear ? subscriptions.delete().build() : subscriptions.build()).execute()) {
                    if (clear) continue;
                    for (com.fasterxml.jackson.databind.JsonNode topic : json.readTree(answer.body().string()).path("entities")) {
                        topics.add(topic.path("id").asText());
                    }
                }
            }
        }
        return topics;
    }

    @Test
    public void tokenRevokedWhileSignedInLogsOut() throws Exception {
        String token = "tok-dana-7d1c2e";
        String presence = "v2.users." + com.obsaza.standin.StandIns.start().directory.find("Dana").id + ".presence";
        channelTopics(token, true);
        AppHost.signIn("Dana");
        // Once its chat connection is up, the app listens on the platform's notification channel.
        AppHost.waitFor(() -> channelTopics(token, false).contains(presence) ? Boolean.TRUE : null);
        drainStarted();
        // Signed out elsewhere: the channel tells the open app, which ends the session.
        revoke(token);
        Intent toLogout = nextStarted(Logout.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.token_revocation), toLogout.getStringExtra("message"));
        assertTrue(!toLogout.getBooleanExtra("rememberMe", true));
        assertEquals(MainActivity.class.getName(), runLogout(toLogout).getComponent().getClassName());
        assertEquals(0, signedIn().length);
    }

    /** Asks the platform to change the user's password; returns the HTTP status. */
    private static int changePasswordOnServer(String token, String current, String next) throws Exception {
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        String body = new com.fasterxml.jackson.databind.ObjectMapper().createObjectNode()
            .put("currentPassword", current).put("password", next).put("verifyPassword", next).toString();
        try (okhttp3.Response response = http.newCall(new okhttp3.Request.Builder()
            .url(com.obsaza.standin.StandIns.BASE_URI + "/api/v1/changePassword")
            .header("Authorization", "Bearer " + token)
            .post(okhttp3.RequestBody.create(body, okhttp3.MediaType.get("application/json"))).build()).execute()) {
            return response.code();
        }
    }

    private static ActivityController<ChangePasswordActivity> openChangePassword(String user) throws Exception {
        MainActivity main = AppHost.signIn(user);
        openSetting(main, "changePassword").performClick();
        ActivityController<ChangePasswordActivity> change = Robolectric.buildActivity(ChangePasswordActivity.class,
            nextStarted(ChangePasswordActivity.class)).setup();
        TextView summary = change.get().findViewById(com.ralrito.obsaza.android.session.R.id.change_password_summary);
        AppHost.waitFor(() -> summary.getText().length() > 0 ? Boolean.TRUE : null);
        // The form checks what is typed once the platform's requirements are in.
        Object presenter = ReflectionHelpers.getField(change.get(), "presenter");
        AppHost.waitFor(() -> ReflectionHelpers.callInstanceMethod(ReflectionHelpers.callInstanceMethod(presenter, "getModel"),
            "getPasswordRequirementResponse"));
        return change;
    }

    private static void fill(ChangePasswordActivity change, String current, String next, String confirm) {
        ((EditText) change.findViewById(com.ralrito.obsaza.android.session.R.id.old_password)).setText(current);
        ((EditText) change.findViewById(com.ralrito.obsaza.android.session.R.id.new_password)).setText(next);
        ((EditText) change.findViewById(com.ralrito.obsaza.android.session.R.id.confirm_password)).setText(confirm);
        AppHost.idle();
    }

    @Test
    public void changingThePasswordFromSettings() throws Exception {
        ActivityController<ChangePasswordActivity> change = openChangePassword("Blake");
        try {
            fill(change.get(), "Harbor-2025", "Lighthouse-2026", "Lighthouse-2026");
            change.get().findViewById(com.ralrito.obsaza.android.session.R.id.change).performClick();
            AppHost.waitFor(() -> change.get().isFinishing() ? Boolean.TRUE : null);
            assertEquals(change.get().getString(com.ralrito.obsaza.android.session.R.string.change_password_success), ShadowToast.getTextOfLatestToast());
            assertEquals(400, changePasswordOnServer("tok-blake-41f09a", "Harbor-2025", "Harbor-2025"));
        } finally {
            changePasswordOnServer("tok-blake-41f09a", "Lighthouse-2026", "Harbor-2025");
        }
    }

    @Test
    public void passwordChangesTheRulesOrThePlatformRefuse() throws Exception {
        ActivityController<ChangePasswordActivity> change = openChangePassword("Dana");
        ChangePasswordActivity screen = change.get();
        TextView newPasswordRule = screen.findViewById(com.ralrito.obsaza.android.session.R.id.new_password_validation);
        android.view.View submit = screen.findViewById(com.ralrito.obsaza.android.session.R.id.change);

        // The requirements ask for an upper-case letter: the form says so and sends nothing.
        fill(screen, "Harbor-2025", "lighthouse-2026", "lighthouse-2026");
        AppHost.waitFor(() -> newPasswordRule.getText().length() > 0 ? Boolean.TRUE : null);
        submit.performClick();
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
            Thread.sleep(100);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(newPasswordRule.getText().length() > 0 && !screen.isFinishing());

        // An empty current password is refused by the form too.
        fill(screen, "", "Lighthouse-2026", "Lighthouse-2026");
        submit.performClick();
        for (int i = 0; i < 10; i++) {
            AppHost.idle();
            Thread.sleep(100);
        }
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());

        // A wrong current password: the platform refuses, the screen stays for another try.
        fill(screen, "Harbor-2024", "Lighthouse-2026", "Lighthouse-2026");
        AppHost.waitFor(() -> newPasswordRule.getText().length() == 0 && submit.isEnabled() ? Boolean.TRUE : null);
        submit.performClick();
        AppHost.waitFor(() -> screen.getString(com.ralrito.obsaza.android.session.R.string.change_password_failure)
            .equals(ShadowToast.getTextOfLatestToast()) ? Boolean.TRUE : null);
        assertTrue(!screen.isFinishing());
        assertEquals(204, changePasswordOnServer("tok-dana-7d1c2e", "Harbor-2025", "Harbor-2025"));
    }

    @Test
    public void retryScreenRetriesOrLogsOut() throws Exception {
        AppHost.signIn("Dana");
        // Signed out elsewhere while the app was closed: the session cannot be built on the next start.
        restart();
        revoke("tok-dana-7d1c2e");
        drainStarted();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        Intent toRetry = nextStarted(RetryActivity.class);

        RetryActivity retry = Robolectric.buildActivity(RetryActivity.class, toRetry).setup().get();
        retry.findViewById(R.id.retry).performClick();
        nextStarted(MainActivity.class);
        assertTrue(retry.isFinishing());

        RetryActivity again = Robolectric.buildActivity(RetryActivity.class, toRetry).setup().get();
        drainStarted();
        again.findViewById(R.id.logout).performClick();
        Intent toLogout = nextStarted(Logout.class);
        assertTrue(!toLogout.getBooleanExtra("rememberMe", true) && again.isFinishing());
        assertEquals(MainActivity.class.getName(), runLogout(toLogout).getComponent().getClassName());
        assertEquals(0, signedIn().length);
    }

    @Test
    public void noAccessScreenLogsOut() throws Exception {
        AppHost.signIn("Emery", main -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                && NoAccessActivity.class.getName().equals(next.getComponent().getClassName());
        });
        NoAccessActivity noAccess = Robolectric.buildActivity(NoAccessActivity.class, nextStarted(NoAccessActivity.class)).setup().get();
        drainStarted();
        noAccess.findViewById(R.id.no_access_logout).performClick();
        assertTrue(noAccess.isFinishing());
        assertEquals(MainActivity.class.getName(), runLogout(nextStarted(Logout.class)).getComponent().getClassName());
        assertEquals(0, signedIn().length);
    }
}
