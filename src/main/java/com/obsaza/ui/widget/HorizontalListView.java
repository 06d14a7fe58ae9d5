/*
 * Shows one child per adapter item, rebuilt in measure or layout once dataChanged is set by
 * setAdapter or the data observer. Scrolling does not use View's own scroll: positionChildren
 * shifts every child left by scrollOffset, which is clamped between 0 and getMaxScroll, and that
 * bound depends on the contentWidth computed in onLayout. The gesture detector turns drags into
 * direct offset changes and flings into a Scroller run that computeScroll steps on each frame.
 */
package com.obsaza.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * An AdapterView that lays its adapter's views out in one row, left to right, and scrolls
 * sideways. Every adapter item gets a child view; a drag or a fling moves the row, and a tap on a
 * child goes to the OnItemClickListener with that child's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Horizontal offset of the row: 0 shows the first item at the left edge.
     */
    private int scrollOffset = 0;
    /**
     * Sum of the children's measured widths plus horizontal padding, set in onLayout; it is 0
     * before the first layout, so getMaxScroll is 0 then and every scroll clamps to 0.
     */
    private int contentWidth = 0;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Starts true so the first measure pass builds the children.
     */
    private boolean dataChanged = true;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            // Unlike onChanged, an invalidated data set also returns the row to its start.
            dataChanged = true;
            scrollOffset = 0;
            requestLayout();
            invalidate();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stopping a running fling lets the finger take over; returning true is what makes
                // the detector report the later scroll and fling events of this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, positive when the finger moves
                // left, so adding it moves the content along with the finger.
                scrollTo(scrollOffset + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because the offset grows as content moves left; the fling is
                // bounded to 0..getMaxScroll and then driven by computeScroll.
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, getMaxScroll(), 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Rect hit = new Rect();
                // A child's index is its adapter position, because every item gets a child in
                // order; hit rects are in this view's coordinates, the same as the event's.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter keeps its later changes from marking this view dirty.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new data set starts at its first item.
        scrollOffset = 0;
        dataChanged = true;
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Child left is paddingLeft - scrollOffset + widths before it, so this recovers the
        // distance from the row start; e.g. padding 10, offset 50, left 30 gives 70, which
        // scrollTo then clamps.
        if (position >= 0 && position < getChildCount()) {
            scrollTo(getChildAt(position).getLeft() - getPaddingLeft() + scrollOffset);
        }
    }

    private int getMaxScroll() {
        // For example content 900 wide in a 300-wide view allows 600; content narrower than the
        // view allows 0.
        return Math.max(0, contentWidth - getWidth());
    }

    private void scrollTo(int offset) {
        // Sizes do not change while scrolling, so children are moved directly instead of through
        // requestLayout.
        scrollOffset = Math.max(0, Math.min(getMaxScroll(), offset));
        positionChildren();
        invalidate();
    }

    /**
     * Rebuilds the children from the adapter, reusing the current child at each position as the
     * convert view.
     */
    private void rebuildChildren() {
        int count = adapter == null ? 0 : adapter.getCount();
        // The old children are kept so each can be offered as the convert view for the same
        // position; removeAllViewsInLayout and addViewInLayout avoid new layout requests while a
        // pass is running.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViewsInLayout();
        for (int i = 0; i < count; i++) {
            View child = adapter.getView(i, i < old.length ? old[i] : null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // Without params a child gets a wrapped width and a parent-matching height.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            }
            addViewInLayout(child, -1, params, true);
        }
        dataChanged = false;
    }

    private void measureChild(View child, int heightMeasureSpec) {
        LayoutParams params = child.getLayoutParams();
        // A fixed width is used exactly, otherwise the width is unbounded so each child takes its
        // natural width. A fixed height is used exactly; any other height, MATCH_PARENT included,
        // is at most the inner height, or unbounded when this view has no height limit.
        int childWidthSpec = params.width >= 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int childHeightSpec = params.height >= 0
                ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.AT_MOST);
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (dataChanged) {
            rebuildChildren();
        }
        int maxChildHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, heightMeasureSpec);
            maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
        }
        // The width is always the spec's size, while the height wraps the tallest child plus
        // padding.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(maxChildHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Covers data that changed after the last measure pass: children are rebuilt and measured
        // against this view's current height as an upper limit.
        if (dataChanged) {
            rebuildChildren();
            for (int i = 0; i < getChildCount(); i++) {
                measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.AT_MOST));
            }
        }
        contentWidth = getPaddingLeft() + getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            contentWidth += getChildAt(i).getMeasuredWidth();
        }
        // The content or the view may have shrunk; e.g. offset 600 with a new maximum of 200
        // becomes 200.
        scrollOffset = Math.max(0, Math.min(getMaxScroll(), scrollOffset));
        positionChildren();
    }

    private void positionChildren() {
        // Children sit end to end with no gaps, shifted left by the offset.
        int x = getPaddingLeft() - scrollOffset;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            child.layout(x, top, x + width, top + child.getMeasuredHeight());
            x += width;
        }
    }

    @Override
    public void computeScroll() {
        // While the fling runs, the Scroller gives a new x each frame; posting the next frame
        // keeps the run going until it ends.
        if (scroller.computeScrollOffset()) {
            scrollOffset = Math.max(0, Math.min(getMaxScroll(), scroller.getCurrX()));
            positionChildren();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector consumes are not passed on to the default handling.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
