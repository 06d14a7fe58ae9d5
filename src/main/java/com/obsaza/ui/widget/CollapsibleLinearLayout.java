/*
 * LinearLayout that animates its own height between 0 and the largest height it has measured.
 * collapse and expand set the collapsed flag and run a 100 ms ValueAnimator whose updates write
 * the layout params height through setLayoutHeight. That helper either reports the delta to a
 * HeightChangeAwareLinearLayout parent or requests layout. onMeasure records the expanded height
 * and forces a measured height of 0 while collapsed with no animation running, so a collapse
 * requested before the first measure still takes effect.
 */
package com.obsaza.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

public class CollapsibleLinearLayout extends LinearLayout {
    /**
     * -1 means never measured; onMeasure only raises it, so after content shrinks the view still
     * expands to its earlier, larger height.
     */
    private int expandedHeight = -1;
    private boolean collapsed = false;
    private ValueAnimator animator = null;

    public CollapsibleLinearLayout(Context context) {
        super(context);
    }

    public CollapsibleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public CollapsibleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void collapse(boolean animated) {
        collapsed = true;
        if (expandedHeight == -1) {
            // Expanded height was never measured, don't hide yet.
            return;
        }

        // After cancelling, the new animation starts from expandedHeight rather than from wherever
        // the old one stopped.
        if (animator != null) {
            animator.cancel();
        }

        if (animated) {
            animator = ValueAnimator.ofInt(expandedHeight, 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(100);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    final int value = (Integer) animation.getAnimatedValue();
                    CollapsibleLinearLayout.this.setLayoutHeight(value);
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Clearing the field once the animation ends lets onMeasure apply the
                    // collapsed 0 height again.
                    CollapsibleLinearLayout.this.animator = null;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            animator.start();
        } else {
            // A non-animated collapse jumps straight to 0 with no animator.
            setLayoutHeight(0);
        }
    }

    public final void expand() {
        collapsed = false;
        if (animator != null) {
            animator.cancel();
        }

        // Expanding always animates from 0, even when the view is already fully expanded.
        animator = ValueAnimator.ofInt(0, expandedHeight);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(100);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final int value = (Integer) animation.getAnimatedValue();
                CollapsibleLinearLayout.this.setLayoutHeight(value);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                CollapsibleLinearLayout.this.animator = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.start();
    }

    private void setLayoutHeight(int height) {
        // The cast requires LinearLayout.LayoutParams, so the parent must supply that params type.
        final LayoutParams lp = (LayoutParams) getLayoutParams();
        // The delta is the signed change from the current params height; for example, going from
        // 120 to 90 gives -30.
        int deltaH = height - lp.height;
        lp.height = height;
        setLayoutParams(lp);

        // The height-aware parent receives the delta and handles layout itself; otherwise this
        // view requests layout.
        if (getParent() instanceof HeightChangeAwareLinearLayout) {
            ((HeightChangeAwareLinearLayout) getParent()).onChildHeightChanged(this, deltaH);
        } else {
            requestLayout();
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Measure default expanded height
        if (getMeasuredHeight() > expandedHeight) {
            expandedHeight = getMeasuredHeight();
        }
        // While an animation runs, the measured height is left alone so the animated params height
        // shows.
        if (collapsed && animator == null) {
            setMeasuredDimension(getMeasuredWidth(), 0);
        }
    }
}
