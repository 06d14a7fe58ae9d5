package com.obsaza.fragment;

/**
 * A fragment that may consume the back press. OSActivity asks its registered fragments in turn;
 * the first one that returns true ends the back handling.
 */
public interface OnBackPressed {

    /**
     * @return true if the fragment handled the back press
     */
    boolean handleBackPressed();
}
