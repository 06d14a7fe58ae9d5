/*
 * Inflates a two-text-line layout into this frame and hands out its two text views so callers can
 * fill them. Each constructor runs init, so the child views exist as soon as the object is built.
 */
package com.obsaza.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obsaza.R;

/**
 * A list row of two text lines, the first above the second (layout two_line_list_item).
 */
public class TwoLineListItem extends FrameLayout {
    private TextView firstLineView;
    private TextView secondLineView;

    public TwoLineListItem(Context context) {
        super(context);
        init(context);
    }

    public TwoLineListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TwoLineListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Attaches the inflated layout under this FrameLayout; the findViewById lookups search
        // that subtree, so they must come after this line.
        LayoutInflater.from(context).inflate(R.layout.two_line_list_item, this, true);
        firstLineView = findViewById(R.id.text1);
        secondLineView = findViewById(R.id.text2);
    }

    public TextView getFirstLineView() {
        return firstLineView;
    }

    public TextView getSecondLineView() {
        return secondLineView;
    }
}
