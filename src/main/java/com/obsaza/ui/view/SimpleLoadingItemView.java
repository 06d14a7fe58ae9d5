/*
 * Each constructor fills both lines of the TwoLineListItem base with fixed string resources right
 * after the super call, so the row needs no further setup to show its loading text.
 */
package com.obsaza.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.obsaza.R;
import com.obsaza.ui.widget.TwoLineListItem;

/**
 * List item that shows loading text on both of its lines.
 */
public class SimpleLoadingItemView extends TwoLineListItem {
    public SimpleLoadingItemView(Context context) {
        super(context);
        setLoadingText();
    }

    public SimpleLoadingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLoadingText();
    }

    public SimpleLoadingItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLoadingText();
    }

    /**
     * Passing resource ids makes each TextView resolve the strings for the current configuration.
     */
    private void setLoadingText() {
        getFirstLineView().setText(R.string.simple_loading_item_view_1);
        getSecondLineView().setText(R.string.simple_loading_item_view_2);
    }
}
