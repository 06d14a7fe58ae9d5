/*
 * Single-line AutoCompleteTextView used as a drop-down picker: it opens its suggestions on focus,
 * treats any text length as enough to filter, and always passes an empty string to the filter, so
 * typed text never narrows the query.
 */
package com.obsaza.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

public class ComboBox extends AutoCompleteTextView {

    public ComboBox(Context context) {
        super(context);
        setSingleLine(true);
        // IME_ACTION_DONE gives the keyboard a Done action; each constructor applies the same two
        // settings.
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public ComboBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    public ComboBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    public final boolean enoughToFilter() {
        // Returning true lets filtering run even on an empty field.
        return true;
    }

    @Override
    protected final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Showing the drop-down on focus means the user sees the choices without typing anything.
        if (focused) {
            showDropDown();
        }
    }

    @Override
    protected final void performFiltering(CharSequence text, int keyCode) {
        // Only filter on an empty string so we can show all possible values
        super.performFiltering("", 0);
    }
}
