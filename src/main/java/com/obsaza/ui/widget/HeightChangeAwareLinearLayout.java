package com.obsaza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * LinearLayout told by a child when the child's height changed (CollapsibleLinearLayout while it
 * collapses or expands). A fixed height of its own grows or shrinks by the same amount; the change
 * is passed on to a parent of the same kind, and the layout is redone.
 */
public class HeightChangeAwareLinearLayout extends LinearLayout {

    public HeightChangeAwareLinearLayout(Context context) {
        super(context);
    }

    public HeightChangeAwareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeightChangeAwareLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void onChildHeightChanged(View child, int deltaH) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height >= 0) {
            params.height = Math.max(0, params.height + deltaH);
            setLayoutParams(params);
        }
        if (getParent() instanceof HeightChangeAwareLinearLayout) {
            ((HeightChangeAwareLinearLayout) getParent()).onChildHeightChanged(this, deltaH);
        } else {
            requestLayout();
        }
    }
}
