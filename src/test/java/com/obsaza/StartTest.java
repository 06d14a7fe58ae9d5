/*
 * Tests app start-up under Robolectric: the splash screen is built, its main looper is run
 * forward, and the test checks which activity it starts next. The shared helper lets the splash
 * delay run out and returns the intent the splash started. Two tests set Build.VERSION.SDK_INT by
 * reflection before the splash is built. The splash then routes to the deprecation notice. The
 * notice's acknowledge button is shown at level 23 and hidden at level 22.
 */
package com.obsaza;

import android.content.Intent;
import android.os.Looper;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.obsaza.activity.DeprecationNoticeActivity;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


/**
 * Job A1: the app starts from its manifest, the splash moves on, and the OS-version gate sends an
 * old OS to the deprecation notice.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Returns and consumes the splash's started intent. The peek at 3 s leaves the queue
     * untouched, while getNextStartedActivity removes the intent, so the delay lies between 3 and
     * 4 seconds of looper time.
     */
    private static Intent splashNextScreen() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        TextView copyright = splash.findViewById(R.id.splash_copyright);
        assertTrue(copyright.getText().toString().length() > 0);
        // Nothing happens before the splash delay runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // One more second puts the clock at 4 s, past the delay, so by now the splash must have
        // started its next screen and be finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashMovesOnToTheMainScreen() {
        // Robolectric creates the application before each test, so the app singleton should
        // already exist here.
        assertTrue(OSApp.getInstance() != null);
        assertEquals(MainActivity.class.getName(), splashNextScreen().getComponent().getClassName());
    }

    @Test
    public void oldOsIsWarnedAndMayGoOn() {
        // This must be set before the splash is built, because the version gate reads it while the
        // splash runs; at 23 the user is warned but may go on.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 23);
        Intent next = splashNextScreen();
        assertEquals(DeprecationNoticeActivity.class.getName(), next.getComponent().getClassName());
        DeprecationNoticeActivity notice = Robolectric.buildActivity(DeprecationNoticeActivity.class, next).setup().get();
        View acknowledge = notice.findViewById(R.id.deprecation_acknowledge);
        assertEquals(View.VISIBLE, acknowledge.getVisibility());
        // The acknowledge click is what lets an old but allowed OS continue to the main screen.
        acknowledge.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(notice).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooOldOsIsBlocked() {
        // At 22 the notice hides the acknowledge button, leaving the user no way on to the main
        // screen.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        Intent next = splashNextScreen();
        DeprecationNoticeActivity notice = Robolectric.buildActivity(DeprecationNoticeActivity.class, next).setup().get();
        assertEquals(View.GONE, notice.findViewById(R.id.deprecation_acknowledge).getVisibility());
    }
}
