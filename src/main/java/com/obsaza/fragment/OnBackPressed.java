package com.obsaza.fragment;

/**
 * A fragment that may consume the back press of its OSActivity. The activity asks its registered
 * fragments in turn, before its own default back action.
 */
public interface OnBackPressed {
    /**
     * @return true if the fragment handled the back press, so the activity does nothing more.
     */
    boolean handleBackPressed();
}
