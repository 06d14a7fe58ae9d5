/*
 * AutoCompleteTextView that tells an optional listener when a back-key release arrives before the
 * input method handles it, which callers can treat as the keyboard being dismissed, then passes
 * the event on unchanged.
 */
package com.obsaza.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

public class KeyboardAwareAutoCompleteTextView extends AutoCompleteTextView {

    public KeyboardAwareAutoCompleteTextView(Context context)
    {
        super(context);
    }

    public KeyboardAwareAutoCompleteTextView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    public KeyboardAwareAutoCompleteTextView(Context context, AttributeSet attributeSet, int defaultStyle)
    {
        super(context, attributeSet, defaultStyle);
    }

    /**
     * Matching only ACTION_UP notifies once per press rather than on both down and up; the super
     * result is always returned, so the listener cannot consume the key.
     */
    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Notify the listener when the back key is released.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP
                && keyboardDismissedListener != null) {
            keyboardDismissedListener.onKeyboardDismissed();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnKeyboardDismissedListener {
        void onKeyboardDismissed();
    }

    public void setKeyboardDismissedListener(KeyboardAwareAutoCompleteTextView.OnKeyboardDismissedListener l)
    {
        keyboardDismissedListener = l;
    }

    /**
     * Stays null until setKeyboardDismissedListener is called, and onKeyPreIme checks for null.
     */
    private OnKeyboardDismissedListener keyboardDismissedListener = null;
}
