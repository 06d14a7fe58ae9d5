package com.obsaza.fragment;

/**
 * A list fragment that can hide the action buttons of its rows (the "no_buttons" argument that
 * pickers set).
 */
public interface NoButtonsOption {
    void setNoButtons(boolean noButtons);
}
