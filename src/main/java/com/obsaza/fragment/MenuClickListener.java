/*
 * Click listener for a MenuFragment. Id 0 passes the clicked view to onUserClicked, and any other
 * id starts the PresencePicker activity.
 */
package com.obsaza.fragment;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obsaza.activity.PresencePicker;

public final class MenuClickListener implements View.OnClickListener {
    public final int $id;
    public final MenuFragment $fragment;

    public MenuClickListener(MenuFragment menuFragment, int n) {
        this.$id = n;
        this.$fragment = menuFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            case 0: {
                MenuFragment.onUserClicked(this.$fragment, view);
                return;
            }
        }
        Fragment fragment = this.$fragment;
        // An explicit Intent names PresencePicker by class. The fragment must be attached, so that
        // getContext() and startActivity have a host.
        fragment.startActivity(new Intent(fragment.getContext(), PresencePicker.class));
    }
}
