/*
 * Draws an indeterminate progress indicator: a row of coloured rectangles along the top edge that
 * slide right while a ValueAnimator runs from 1 to 2, over a faint gradient shadow. The
 * constructor reads colour, bar height and detent width from styled attributes. onLayout sizes the
 * gradient and derives the segment count and duration from the width. Attaching adds the
 * interpolator and a redraw listener, and visibility changes start or cancel the animator. In the
 * layout editor no animator exists, so onDraw paints one still frame with alpha 1.
 */
package com.ralrito.obsaza.android.styles.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.ralrito.obsaza.android.styles.R;

/**
 * An animated progress bar that can be included into a layout.
 */
public class ButteryProgressBar extends View {
	private final float density;
	private final Paint paint = new Paint();
	private final GradientDrawable gradient;
	private int segmentCount;
	private final int barHeight;
	private final int detentWidth;
	private ValueAnimator animator = null;

	public ButteryProgressBar(Context context) {
		this(context, null);
	}

	public ButteryProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Defaults are given in dp and scaled by density, so the bar is 4dp high and the gap
		// between segments is 3dp.
		density = context.getResources().getDisplayMetrics().density;

		int barColor;
		{
			// Obtain styled attributes we may need to initialize with.

			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ButteryProgressBar);
			try {
				// override default color of the bar
				barColor = a.getColor(R.styleable.ButteryProgressBar_barColor,
						context.getResources().getColor(android.R.color.holo_blue_light));

				// override default height of bar
				barHeight = a.getDimensionPixelSize(R.styleable.ButteryProgressBar_barHeight, Math.round(density * 4));

				// override default width of detent
				detentWidth = a.getDimensionPixelSize(R.styleable.ButteryProgressBar_detentWidth, Math.round(density * 3));
			} finally {
				// Recycling in finally returns the TypedArray even if reading an attribute throws.
				a.recycle();
			}
		}

		if (!isInEditMode()) {

			// initialize animator

			animator = new ValueAnimator();
			// The animated value multiplies each segment's start, so a segment slides from its
			// rest position to twice that distance.
			animator.setFloatValues(1, 2);
			animator.setRepeatCount(ValueAnimator.INFINITE);
		}

		paint.setColor(barColor);
		// The top colour keeps the bar's RGB with alpha 0x22 and fades to fully transparent.
		gradient = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				(barColor & 0x00FFFFFF) | 0x22000000, 0
		});
	}

	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (null != animator) {

			animator.setInterpolator(new ExponentialInterpolator());
			// Detaching removes all update listeners, so each attach leaves exactly one redraw
			// listener.
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public final void onAnimationUpdate(ValueAnimator animation) {
					invalidate();
				}
			});

			if (View.VISIBLE == getVisibility()) {
				animator.start();
			}
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (null != animator) {
			animator.cancel();
			animator.setInterpolator(null);
			animator.removeAllUpdateListeners();
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {

		// While an animator exists but isn't running, because the view is hidden or detached,
		// nothing is drawn.
		if (null != animator && !animator.isStarted()) return;

		gradient.draw(canvas);

		int width = getWidth();

		// calculate alpha position

		float alpha;
		if (animator != null) {
			alpha = (Float) animator.getAnimatedValue();
		} else {
			alpha = 1;
		}

		// Segment i covers alpha*width/2^(i+1) to twice that, shifted left by second. For width
		// 300 and 5 segments, second is 18, and at alpha 1 segment 0 spans 135 to 300 and segment
		// 1 spans 60 to 132.
		int second = width >> (segmentCount - 1);

		for (int i = 0; i < segmentCount; ++i) {
			int j = i + 1;

			float start = alpha * (width >> j);
			float stop;
			if (i == 0) {
				// The first segment runs past the right edge so that the shift by second still
				// leaves it reaching the edge.
				stop = width + second;
			} else {
				stop = 2 * start;
			}

			canvas.drawRect(start + detentWidth - second, 0, stop - second, barHeight, paint);
		}
	}

	@Override
	protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (changed) {
			int width = getWidth();

			this.gradient.setBounds(0, barHeight, width, (int) (density * 30 - barHeight));

			// factor is the width in dp over 300, minus 1. At 900dp the factor is 2, giving 800 ms
			// and (int) 5.5 = 5 segments; at 300dp it gives 500 ms and 5.
			float factor = width / density / 300 - 1;

			float durationFactor = 1 + 0.3f * factor;
			float segmentsFactor = 1 + 0.1f * factor;

			if (null != animator) {
				animator.setDuration((int) (500 * durationFactor));
			}
			this.segmentCount = (int) (5 * segmentsFactor);
		}
	}

	@Override
	protected final void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (View.VISIBLE == visibility) {

			if (null != animator) {
				animator.start();
			}
		} else {

			if (null != animator) {
				animator.cancel();
			}
		}
	}

	private static class ExponentialInterpolator implements Interpolator {

		@Override
		public final float getInterpolation(float t) {
			// Maps 0 to 0 and 1 to 1 along 2^t - 1, so the motion starts slowly and speeds up.
			return (float) Math.pow(2, t) - 1f;
		}
	}
}
