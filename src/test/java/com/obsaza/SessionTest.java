package com.obsaza;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.obsaza.activity.MainActivity;
import com.obsaza.activity.SplashScreen;
import com.ralrito.obsaza.android.session.activity.AuthControllerActivity;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaAuthenticator;

import org.joda.time.DateTime;
import org.joda.time.format.ISODateTimeFormat;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    @Test
    public void tokenDueForRefreshIsRefreshedBeforeTheSessionStarts() throws Exception {
        AppHost.signIn("Dana");
        Account account = signedIn()[0];
        // A day later: the token is due, and the server no longer takes the one stored.
        accounts().setAuthToken(account, TOKEN_TYPE, "tok-dana-expired");
        accounts().setUserData(account, MIN_REFRESH, ISODateTimeFormat.dateTime().print(new DateTime().minusMinutes(1)));
        restart();
        launch();
        assertEquals("tok-dana-7d1c2e", accounts().peekAuthToken(account, TOKEN_TYPE));
        assertTrue(ISODateTimeFormat.dateTime().parseDateTime(accounts().getUserData(account, MIN_REFRESH)).isAfterNow());
    }
}
