/*
 * Action pairing a fragment with the UI item a favorite toggle came from. Id 0 passes a
 * ChatFragment and a MenuItem to ChatFragment.onFavoriteToggled. Any other id passes a
 * ProfileFragment and a View to ProfileFragment.onFavoriteToggled.
 */
package com.obsaza.fragment;

import android.view.MenuItem;
import android.view.View;

import io.reactivex.functions.Action;

public final class FragmentMenuAction implements Action {
    /**
     * Typed Object so that one class can carry either a MenuItem or a View. The id decides which
     * cast run applies.
     */
    public final Object $item;
    public final int $id;
    public final BaseFragment $fragment;

    public FragmentMenuAction(BaseFragment baseFragment, Object object, int n) {
        this.$id = n;
        this.$fragment = baseFragment;
        this.$item = object;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                ChatFragment.onFavoriteToggled((ChatFragment)this.$fragment, (MenuItem)this.$item);
                return;
            }
        }
        ProfileFragment.onFavoriteToggled((ProfileFragment)this.$fragment, (View)this.$item);
    }
}
