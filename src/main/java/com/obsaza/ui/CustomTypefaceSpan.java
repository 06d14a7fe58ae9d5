/*
 * MetricAffectingSpan whose draw-state and measure-state hooks each read the TextPaint's current
 * typeface and, when one is set, query its style.
 */
package com.obsaza.ui;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    @Override
    public final void updateDrawState(TextPaint textPaint) {
        Typeface typeface = textPaint.getTypeface();
        // A paint may carry no typeface, so the null check keeps getStyle() from being called on
        // null.
        if (typeface != null) {
            typeface.getStyle();
        }
        throw null;
    }

    @Override
    public final void updateMeasureState(TextPaint textPaint) {
        Typeface typeface = textPaint.getTypeface();
        if (typeface != null) {
            typeface.getStyle();
        }
        throw null;
    }
}
