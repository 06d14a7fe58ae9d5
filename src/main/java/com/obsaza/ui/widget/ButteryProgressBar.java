/*
 * Indeterminate progress bar drawn as a row of colored segments whose positions are scaled by a
 * repeating animator value running from 1 to 2, with a faint gradient under the bar. Attaching to
 * the window installs an exponential interpolator and an invalidating update listener and starts
 * the animator if visible, and detaching cancels it and removes both, so the two callbacks stay
 * paired. onLayout sizes the gradient and derives duration and segment count from the width, and
 * onDraw reads the current animated value to place the segments.
 */
package com.obsaza.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.obsaza.R;

public class ButteryProgressBar extends View {

    private final Paint paint = new Paint();

    private final GradientDrawable gradientDrawable;

    private final int detentWidth, barHeight;

    private final float density;

    private ValueAnimator animator = null;

    private int segmentCount;

    public ButteryProgressBar(Context context) {
        this(context, null);
    }

    public ButteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        final Resources res = context.getResources();
        density = res.getDisplayMetrics().density;

        int colorDesired = res.getColor(android.R.color.holo_blue_light);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButteryProgressBar);
        try {
            int color = a.getColor(R.styleable.ButteryProgressBar_barColor, colorDesired);
            // Defaults are 4dp high and 3dp of gap between segments; at density 2 that is 8px and
            // 6px.
            barHeight = a.getDimensionPixelSize(R.styleable.ButteryProgressBar_barHeight, Math.round(4 * density));
            detentWidth = a.getDimensionPixelSize(R.styleable.ButteryProgressBar_detentWidth, Math.round(3 * density));

            // In the layout editor no animator is created; onDraw then draws with a fixed value of
            // 1, and every animator use is guarded by a null check.
            if (!isInEditMode()) {
                animator = new ValueAnimator();
                animator.setFloatValues(1f, 2f);
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }

            paint.setColor(color);
            // The top color keeps the bar's RGB but replaces the alpha with 0x22, fading to fully
            // transparent at the bottom.
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[] { (color&0x00FFFFFF) | 0x22000000, 0 });
        } finally {
            a.recycle();
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) {
            animator.setInterpolator(new ExponentialInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    invalidate();
                }
            });
            if (getVisibility() == View.VISIBLE && animator != null) {
                animator.start();
            }
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
            animator.setInterpolator(null);
            animator.removeAllUpdateListeners();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // While the animator exists but is stopped, as when hidden or detached, nothing is drawn,
        // not even the gradient.
        if (animator != null && !animator.isStarted()) {
            return;
        }

        gradientDrawable.draw(canvas);

        float v = animator != null ? ((Float) animator.getAnimatedValue()) : 1f;

        int w = getWidth();
        // Segment i spans x*v to 2x*v with x = w >> (i+1), shifted left by offset. For example,
        // with w=1080, 5 segments and v=1, offset is 67 and the rightmost segment ends at 1080.
        // Before the first changed layout segmentCount is 0 and the loop draws nothing.
        int offset = w >> (segmentCount - 1);
        for (int i=0; i < segmentCount; i++) {
            int x = w >> (i + 1);
            float xf = x * v;
            float x_ = i == 0 ? (w + offset) : xf * 2;
            canvas.drawRect(xf + detentWidth - offset, 0, x_ - offset, barHeight, paint);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {

        if (changed) {
            int width = getWidth();
            // The gradient runs from the bar's bottom edge down to 30dp minus the bar height; at
            // density 2 with an 8px bar that is 8 to 52px.
            gradientDrawable.setBounds(0, barHeight, width, (int) (30 * density - barHeight));

            // Width is measured in units of 300dp, minus 1. At 360dp the delta is 0.2, giving
            // 530ms and (int) 5.1 = 5 segments; at 150dp the delta is -0.5, giving 425ms and 4
            // segments.
            float widthDelta = width / density / 300 - 1;
            float factor = 1 + 0.3f * widthDelta;
            float factorCount = 1 + 0.1f * widthDelta;

            if (animator != null) {
                animator.setDuration((int) (500 * factor));
            }
            segmentCount = (int) (5 * factorCount);
        }
    }

    @Override
    protected final void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            if (animator != null) {
                animator.start();
            }
        } else {
            if (animator != null) {
                animator.cancel();
            }
        }
    }

    private static class ExponentialInterpolator implements Interpolator {
        @Override
        public final float getInterpolation(float input) {
            // Maps 0 to 0 and 1 to 1 along 2^x - 1, so segments move slowly at first and faster
            // toward the end of each cycle.
            return ((float) Math.pow(2, input)) - 1f;
        }
    }
}
