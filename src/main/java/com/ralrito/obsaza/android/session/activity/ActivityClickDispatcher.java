/*
 * Routes a view click to a static click handler on one of two activities, chosen by an index fixed
 * at construction.
 */
package com.ralrito.obsaza.android.session.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Click listener that forwards the click to the activity's handler selected by {@code index}.
 */
public final class ActivityClickDispatcher implements View.OnClickListener {
    public final int index;
    public final AppCompatActivity activity;

    public ActivityClickDispatcher(final AppCompatActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Index 0 requires the activity to be a ChangePasswordActivity, and any other index
        // requires a RegionSelectionActivity. A mismatch throws ClassCastException when the click
        // happens.
        switch (index) {
            case 0:
                ChangePasswordActivity.forwardButtonClick((ChangePasswordActivity) activity, view);
                break;
            default:
                RegionSelectionActivity.onChooseClicked((RegionSelectionActivity) activity, view);
                break;
        }
    }
}
