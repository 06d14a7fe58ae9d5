/*
 * Click listener shared by four fragment types, with $id deciding which one. Ids 0 and 1 publish a
 * RightDrawerHandleClickedEvent on a PeoplePickerSearchFragment or SearchFragment subject, id 2
 * reloads a FavoriteGroupsFragment, and any other id reloads a FavoritePersonsFragment.
 */
package com.obsaza.fragment;

import android.view.View;

import com.obsaza.event.RightDrawerHandleClickedEvent;

public final class DrawerHandleClickListener implements View.OnClickListener {
    public final BaseFragment $fragment;
    public final int $id;

    /**
     * The fragment's runtime class must match the id, because onClick casts $fragment to the type
     * for that id. A mismatch throws ClassCastException on the click.
     */
    public DrawerHandleClickListener(BaseFragment baseFragment, int n) {
        this.$id = n;
        this.$fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            case 0: {
                ((PeoplePickerSearchFragment)this.$fragment).rightDrawerHandleClickedEventPublishSubject.onNext(new RightDrawerHandleClickedEvent());
                return;
            }
            case 1: {
                ((SearchFragment)this.$fragment).rightDrawerHandleClickedSubject.onNext(new RightDrawerHandleClickedEvent());
                return;
            }
            case 2: {
                FavoriteGroupsFragment.reload((FavoriteGroupsFragment)this.$fragment);
                return;
            }
        }
        FavoritePersonsFragment.reload((FavoritePersonsFragment)this.$fragment);
    }
}
