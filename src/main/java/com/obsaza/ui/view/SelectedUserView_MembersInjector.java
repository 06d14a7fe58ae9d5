package com.obsaza.ui.view;

import dagger.MembersInjector;

/**
 * Any call to injectMembers ends in a NullPointerException, since throwing null raises one.
 */
public final class SelectedUserView_MembersInjector implements MembersInjector<SelectedUserView> {
    @Override
    public void injectMembers(SelectedUserView instance) {
        // This injector is not meant to be used; it always fails.
        throw null;
    }
}
