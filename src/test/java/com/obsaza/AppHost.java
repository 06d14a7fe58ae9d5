/*
 * Drives the app through sign-in inside Robolectric, replaying by hand each activity hop that
 * Robolectric only records. start() gives the package manager a browser activity for https links
 * and a Custom Tabs service, so the app's login can open a tab. signIn walks MainActivity to
 * AuthControllerActivity, then an optional RegionSelectionActivity, an HTTP call to the login
 * page, LoginCompleteActivity and back, dispatching each activity result with the request code
 * that was recorded. Every step that depends on posted or background work goes through waitFor,
 * which alternates looper idling with real sleeps. start() must run before signIn.
 */
package com.obsaza;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;

import com.google.firebase.provider.FirebaseInitProvider;
import com.obsaza.activity.MainActivity;
import com.obsaza.standin.StandIns;
import com.ralrito.obsaza.android.session.activity.AuthControllerActivity;
import com.ralrito.obsaza.android.session.activity.LoginCompleteActivity;
import com.ralrito.obsaza.android.session.activity.RegionSelectionActivity;
import com.ralrito.obsaza.android.session.domain.ApiEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.function.Predicate;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part for the tests: the stand-ins, the providers Android starts with the
 * process, a browser with Custom Tabs, and the user who signs in on the login page.
 */
final class AppHost {

    /**
     * The only component start() registers for https VIEW intents; signIn asserts that the login
     * tab intent names exactly this component.
     */
    static final ComponentName BROWSER = new ComponentName("org.example.browser", "org.example.browser.Tab");

    /**
     * Only static helpers; never instantiated.
     */
    private AppHost() {
    }

    /** Starts the stand-ins and what Android starts before the app's first screen. */
    static void start() {
        StandIns.start();
        // Created by hand, with its authority string, as the platform would do when the process
        // starts.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.obsaza.firebaseinitprovider");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(BROWSER);
        // Matches what a browser link resolves against: ACTION_VIEW with BROWSABLE and DEFAULT
        // categories on an https URI; without it no activity in the package manager answers the
        // login URL.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_BROWSABLE);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        pm.addIntentFilterForActivity(BROWSER, view);
        ComponentName service = new ComponentName(BROWSER.getPackageName(), "org.example.browser.TabsService");
        pm.addServiceIfNotPresent(service);
        // A service in the same package answering the Custom Tabs service action makes that
        // package look like a Custom Tabs browser, which the component check in signIn relies on.
        pm.addIntentFilterForService(service, new IntentFilter("android.support.customtabs.action.CustomTabsService"));
    }

    /** Starts the main screen and signs in as the user (a seed person's first name) once it asks. */
    static MainActivity signIn(String user) throws Exception {
        // Default completion test: the fragment whose tag MainActivity holds in its
        // currentFragmentTag field has been added. The field is read by reflection.
        return signIn(user, main -> main.getSupportFragmentManager().findFragmentByTag(
            org.robolectric.util.ReflectionHelpers.getField(main, "currentFragmentTag")) != null);
    }

    /** Signs in as the user from MainActivity on, and returns MainActivity once done holds. */
    static MainActivity signIn(String user, Predicate<MainActivity> done) throws Exception {
        // setup() runs create, start and resume; the request for AuthControllerActivity is only
        // recorded by the shadow, so it is polled for.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.IntentForResult toAuth = waitFor(() -> shadowOf(main).getNextStartedActivityForResult());
        assertEquals(AuthControllerActivity.class.getName(), toAuth.intent.getComponent().getClassName());
        // Built from the recorded intent itself, so the auth screen gets every extra MainActivity
        // put in it.
        ActivityController<AuthControllerActivity> auth = Robolectric.buildActivity(AuthControllerActivity.class, toAuth.intent).setup();

        // The auth screen starts either region selection or the browser tab; the branch handles
        // region first and then reads the next started intent.
        ShadowActivity.IntentForResult toRegion = waitFor(() -> shadowOf(auth.get()).getNextStartedActivityForResult());
        // An intent with no component cannot be the region screen, so the null check guards the
        // class-name comparison.
        if (toRegion.intent.getComponent() != null
            && RegionSelectionActivity.class.getName().equals(toRegion.intent.getComponent().getClassName())) {
            RegionSelectionActivity region = Robolectric.buildActivity(RegionSelectionActivity.class, toRegion.intent).setup().get();
            Spinner spinner = region.findViewById(com.ralrito.obsaza.android.session.R.id.select_region_spinner);
            // The loop does not break, so if several rows match the last one is selected; any item
            // that is not an ApiEnvironment throws ClassCastException.
            for (int i = 0; i < spinner.getCount(); i++) {
                if (((ApiEnvironment) spinner.getItemAtPosition(i)).getRegion().getRegionName().equals("Americas (US East)")) {
                    spinner.setSelection(i);
                }
            }
            // Lets the spinner's selection callbacks run before the choose button is clicked.
            idle();
            region.findViewById(com.ralrito.obsaza.android.session.R.id.select_region_choose).performClick();
            // The region screen sets its result as it finishes, so finishing must have started
            // before the result is read.
            assertTrue(region.isFinishing());
            // Robolectric does not pass results between these activities, so the region result is
            // delivered to the auth screen's registry under the request code it used.
            auth.get().getActivityResultRegistry().dispatchResult(toRegion.requestCode,
                shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
            // Once the region result arrives, the auth screen is expected to start the next
            // activity: the browser tab.
            toRegion = waitFor(() -> shadowOf(auth.get()).getNextStartedActivityForResult());
        }
        // The Custom Tab: the browser follows the login page to its redirect.
        Intent tab = toRegion.intent;
        assertEquals(BROWSER, tab.getComponent());
        // Paused and stopped as when the browser covers it; the restart and resume further down
        // mirror the return.
        auth.pause().stop();
        String location;
        // Redirects are turned off so the 302 and its Location header are seen rather than
        // followed.
        OkHttpClient http = new OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build();
        // The user's name is added as a "user" query parameter to the URL the tab would open.
        String url = tab.getData().buildUpon().appendQueryParameter("user", user).build().toString();
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            // Exactly 302 is required; the Location header is the redirect target handed to the
            // app.
            assertEquals(302, response.code());
            location = response.header("Location");
        }
        // The redirect reaches LoginCompleteActivity as a VIEW intent, as from the browser, and
        // that screen is expected to start the auth screen again.
        Activity complete = Robolectric.buildActivity(LoginCompleteActivity.class,
            new Intent(Intent.ACTION_VIEW, Uri.parse(location))).setup().get();
        Intent back = shadowOf(complete).getNextStartedActivity();
        assertEquals(AuthControllerActivity.class.getName(), back.getComponent().getClassName());
        // The forwarded intent is delivered to the existing, stopped auth activity, which then
        // restarts and resumes.
        auth.newIntent(back).restart().resume();

        // waitFor treats only null as "not yet", so boolean conditions are mapped to TRUE or null.
        waitFor(() -> auth.get().isFinishing() ? Boolean.TRUE : null);
        // Same hand delivery as for the region result, now from the auth screen back to
        // MainActivity under its original request code.
        main.getActivityResultRegistry().dispatchResult(toAuth.requestCode,
            shadowOf(auth.get()).getResultCode(), shadowOf(auth.get()).getResultIntent());
        waitFor(() -> done.test(main) ? Boolean.TRUE : null);
        return main;
    }

    /**
     * Advances the paused main looper's clock by 100 ms and runs every task due within it, delayed
     * posts included.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Unlike Supplier, lets the polling lambdas throw checked exceptions.
     */
    interface Probe<T> {
        T get() throws Exception;
    }

    /** Idles the main looper and lets background threads run until the probe answers (at most 40 s, for a loaded machine). */
    static <T> T waitFor(Probe<T> probe) throws Exception {
        // 400 rounds: each idles the looper and then sleeps 100 ms of real time so background
        // threads progress, so 400 × 100 ms bounds the wait at about 40 s.
        for (int i = 0; i < 400; i++) {
            idle();
            T value = probe.get();
            // Any non-null value ends the wait, Boolean.FALSE included, which is why callers
            // answer TRUE or null.
            if (value != null) return value;
            Thread.sleep(100);
        }
        throw new AssertionError("nothing came within 40 s");
    }
}
