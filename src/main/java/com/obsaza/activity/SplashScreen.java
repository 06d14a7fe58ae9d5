package com.obsaza.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.TextView;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.mvp.interactor.DeviceOsVersionDeprecationInteractor;

import java.util.Calendar;

public class SplashScreen extends Activity {

    private final ActivityRunnable delayedLaunchTask = new ActivityRunnable(this, 1);
    private Handler handler = new Handler();

    /**
     * Package-private so SplashScreen_MembersInjector can assign it.
     */
    ObsaZaSessionHelperInterface sessionHelper;
    DeviceOsVersionDeprecationInteractor deprecationInteractor;
    ThemeProvider themeProvider;
    private boolean isOsDeprecated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        OSApp.getInstance().getDependencyInjector().getComponentModel().requireComponent().injectSplashScreen(this);
        // Injection must come first because the theme provider is used here, and the theme is
        // applied before super.onCreate so it takes effect when the window is built.
        themeProvider.getThemeInUse().applyTo(this, false);
        super.onCreate(savedInstanceState);
        isOsDeprecated = deprecationInteractor.shouldShowDeprecation();

        if (isOsDeprecated || sessionHelper.getPreviousValidSession() == null) {
            setContentView(R.layout.splash);
            String copyright = String.format(getString(R.string.splash_copyright), Calendar.getInstance().get(Calendar.YEAR));
            TextView textView = (TextView) findViewById(R.id.splash_copyright);
            textView.setText(copyright);
            handler.postDelayed(delayedLaunchTask, 4000);
        } else {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            // finish() removes the splash from the back stack, so Back does not return to it.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(delayedLaunchTask);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.post(delayedLaunchTask);
        }

        // Returning true consumes every touch.
        return true;
    }

    public static void navigateToNextScreen(SplashScreen activity) {
        Intent intent;
        if (activity.isOsDeprecated) {
            intent = new Intent(activity.getApplicationContext(), DeprecationNoticeActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            intent = new Intent(activity.getApplicationContext(), MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
