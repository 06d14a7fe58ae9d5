/*
 * Runs the app from SplashScreen as one Robolectric test and records each screen it reaches. Each
 * screen gets 5 s of looper time, is drawn into a PNG, and the activity it started next is built
 * from the recorded intent, for at most 8 screens. The walk ends early when a screen starts
 * nothing or starts an intent with no explicit component. Native graphics mode lets drawing
 * produce real pixels.
 */
package com.obsaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obsaza.activity.SplashScreen;
import com.obsaza.standin.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;


/**
 * The README's start command: starts the stand-ins, creates the app from its manifest, launches the
 * launcher activity, follows the screens it opens and saves each as a PNG under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /**
     * Run as a test so the Robolectric runner supplies the Android environment and manifest.
     */
    @Test
    public void launch() throws Exception {
        StandIns.start();
        File dir = new File("target/screens");
        // The result of mkdirs is ignored; if the folder is missing, opening the file throws.
        dir.mkdirs();
        Activity activity = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Numbers from 1 order the files, e.g. "1-SplashScreen.png"; the bound of 8 stops screens
        // that keep starting one another.
        for (int screen = 1; activity != null && screen <= 8; screen++) {
            // Five seconds of looper time lets delayed posts fire before the screen is captured.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            save(activity, new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png"));
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An implicit intent cannot be mapped to a class, so the walk ends there.
            if (next == null || next.getComponent() == null) {
                break;
            }
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            activity = controller.get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A decor view not yet laid out can measure 0, and createBitmap rejects a zero size, so
        // 480×800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file);
    }
}
