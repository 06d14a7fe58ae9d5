/*
 * Static wrappers over Android 11 window-insets APIs that read the SDK extension version for API
 * 30, build animation bounds and animations, set builder insets, and drive an insets animation
 * controller.
 */
package app.insets;

import android.graphics.Insets;
import android.os.CancellationSignal;
import android.os.ext.SdkExtensions;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowInsetsAnimationControlListener;
import android.view.WindowInsetsAnimationController;
import android.view.WindowInsetsController;
import android.view.animation.Interpolator;

public final class InsetsApi30 {
    public static int extensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    public static WindowInsetsAnimation.Bounds createBounds(
            Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static WindowInsetsAnimation createAnimation(
            int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }

    public static WindowInsetsAnimationControlListener toControlListener(Object object) {
        // This is only a cast, so a non-null object of another type throws ClassCastException.
        return (WindowInsetsAnimationControlListener) object;
    }

    public static void setBuilderInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static void setInsetsAndAlpha(WindowInsetsAnimationController controller, Insets insets) {
        // Alpha is fixed at 1 and the animation fraction at 0, so callers can only move the
        // insets.
        controller.setInsetsAndAlpha(insets, 1f, 0f);
    }

    public static void controlInsetsAnimation(
            WindowInsetsController controller, int types, CancellationSignal cancellationSignal,
            WindowInsetsAnimationControlListener listener) {
        // Every control request uses a -1 duration and no interpolator; callers choose only the
        // types, cancellation signal and listener.
        controller.controlWindowInsetsAnimation(types, -1, null, cancellationSignal, listener);
    }

    public static void doNothing() {}
}
