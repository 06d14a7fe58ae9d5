package com.obsaza;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;

import com.obsaza.activity.NoAccessActivity;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaAuthenticator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A2 and A4: a new user signs in from the app's start, through the login page in a browser. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        AppHost.start();
    }

    @Test
    public void newUserSignsInAndReachesTheMainScreen() throws Exception {
        // The session's graph completed and the main screen was injected (it shows its first fragment).
        com.obsaza.activity.MainActivity main = AppHost.signIn("Dana");
        assertTrue(OSApp.getInstance().getDependencyInjector().isActivityRegistered(main));
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account[] signedIn = accounts.getAccountsByType(ObsaZaAuthenticator.getAccountType(RuntimeEnvironment.getApplication()));
        assertEquals(1, signedIn.length);
        assertEquals("tok-dana-7d1c2e", accounts.peekAuthToken(signedIn[0], "com.genesys.obsaza.android.session.authtoken"));
    }

    @Test
    public void userWithoutMobileAccessLandsOnNoAccess() throws Exception {
        AppHost.signIn("Emery", main -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent() != null
                && NoAccessActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }
}
