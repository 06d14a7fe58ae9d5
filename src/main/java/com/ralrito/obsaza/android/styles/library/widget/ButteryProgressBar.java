/*
 * Makes the animated progress bar available from the library widget package as a final subclass
 * that adds no behaviour; both constructors pass straight to the parent.
 */
package com.ralrito.obsaza.android.styles.library.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Child of {@link com.ralrito.obsaza.android.styles.widget.ButteryProgressBar}.
 */
public final class ButteryProgressBar extends com.ralrito.obsaza.android.styles.widget.ButteryProgressBar {

    public ButteryProgressBar(Context context) {
        super(context);
    }

    public ButteryProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
