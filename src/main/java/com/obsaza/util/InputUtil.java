/*
 * Shows or hides the soft keyboard for the view that has focus in the given activity, and does
 * nothing when no view has focus.
 */
package com.obsaza.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class InputUtil {

    /** Utility to show/hide the softInput keyboard */
    public static void setSoftInputVisible(Activity context, boolean visible) {
        // Both branches need the focused view: showSoftInput takes it directly, and hiding needs
        // its window token.
        if (context.getCurrentFocus() == null) {
            return;
        }

        InputMethodManager imm =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (visible) {
            imm.showSoftInput(context.getCurrentFocus(), 0);
        } else {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }
}
