/*
 * Sizes and places children in lines that wrap at the inner width. onMeasure and onLayout walk the
 * visible children with the same wrap rule, so the height found in measuring is the height that
 * layout fills; onLayout places children at the sizes from the preceding measure pass. Every
 * params object this class creates has zero gaps, so gaps come only from params that callers build
 * with the two-argument constructor.
 */
package com.obsaza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line whenever the next child would not
 * fit in the width. Each child keeps the horizontal gap after it and the vertical gap below its
 * line that its {@link LayoutParams} give; children without FlowLayout params get no gaps.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A child's place: the gaps it leaves to its right and below its line.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;
        public final int verticalSpacing;

        public LayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit everything goes on one line.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        // Children are measured without their own width and height params: each may be at most the
        // inner width, or any width when this view has no width limit. Heights are never limited,
        // so each child takes the height it needs.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight()),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            int horizontalSpacing = horizontalSpacingOf(child);
            int verticalSpacing = verticalSpacingOf(child);

            // The x > 0 test keeps the first child of a line on that line even when it is wider
            // than maxWidth, so an oversized child never leaves an empty line before it. Example:
            // maxWidth 100, children 60 and 50 with a gap of 10 after the first; the second sees x
            // = 70, 70 + 50 > 100, and wraps.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            // The right gap of the last child on a line is not counted, so it never widens the
            // layout.
            widest = Math.max(widest, x + childWidth);
            x += childWidth + horizontalSpacing;
            // A line is as tall as its tallest child plus that child's own gap; for example 40 + 8
            // and 30 + 20 give a line height of 50.
            lineHeight = Math.max(lineHeight, childHeight + verticalSpacing);
        }

        // The loop only adds a line's height when the next line starts, so the last line is added
        // here.
        int contentHeight = y + lineHeight;
        // resolveSize keeps the content size under an AT_MOST limit only up to that limit and uses
        // the spec size outright when it is EXACTLY.
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The wrap rule below must stay the same as in onMeasure, or children would land on lines
        // other than those the measured height allowed for.
        int maxWidth = right - left - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            // Children keep their measured size and are not clipped to the available width.
            int childLeft = getPaddingLeft() + x;
            int childTop = getPaddingTop() + y;
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            x += childWidth + horizontalSpacingOf(child);
            lineHeight = Math.max(lineHeight, childHeight + verticalSpacingOf(child));
        }
    }

    private static int horizontalSpacingOf(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof LayoutParams ? ((LayoutParams) params).horizontalSpacing : 0;
    }

    private static int verticalSpacingOf(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        return params instanceof LayoutParams ? ((LayoutParams) params).verticalSpacing : 0;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        // Returning false for any other params makes ViewGroup replace them through
        // generateLayoutParams(ViewGroup.LayoutParams), so such children get zero gaps.
        return params instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // No XML attributes are read, so inflated children get zero gaps.
        return new LayoutParams(0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LayoutParams(0, 0);
    }
}
