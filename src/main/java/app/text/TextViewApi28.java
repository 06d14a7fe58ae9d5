/*
 * Static wrappers over Android 9 view and text APIs for accessibility headings, precomputed-text
 * parameters, fallback line spacing in static layouts, and outline shadow colors.
 */
package app.text;

import android.text.PrecomputedText;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class TextViewApi28 {
    public static void setAccessibilityHeading(View view) {
        // This only ever sets the flag to true; nothing here clears it.
        view.setAccessibilityHeading(true);
    }

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint paint) {
        return new PrecomputedText.Params.Builder(paint);
    }

    public static void buildParams(PrecomputedText.Params.Builder builder) {
        builder.build();
    }

    public static void setUseLineSpacingFromFallbacks(StaticLayout.Builder builder, boolean useLineSpacingFromFallbacks) {
        builder.setUseLineSpacingFromFallbacks(useLineSpacingFromFallbacks);
    }

    public static void setBottomAppBarAmbientShadowColor(BottomAppBar view) {
        // A color of 0 is fully transparent; the spot-shadow method below uses the same value.
        view.setOutlineAmbientShadowColor(0);
    }

    /**
     * Color comes first and view second here, unlike the bottom-app-bar setters, which take only
     * the view.
     */
    public static void setAmbientShadowColor(int color, View view) {
        view.setOutlineAmbientShadowColor(color);
    }

    public static void setBottomAppBarSpotShadowColor(BottomAppBar view) {
        view.setOutlineSpotShadowColor(0);
    }

    public static void setSpotShadowColor(int color, View view) {
        view.setOutlineSpotShadowColor(color);
    }
}
