package com.obsaza.ui.view;

import dagger.MembersInjector;

/**
 * Any call to injectMembers ends in a NullPointerException, since throwing null raises one.
 */
public final class GroupRowSearchView_MembersInjector implements MembersInjector<GroupRowSearchView> {

    @Override
    public void injectMembers(GroupRowSearchView instance) {
        // This injector is not meant to be used; it always fails.
        throw null;
    }
}
