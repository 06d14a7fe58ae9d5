package com.obsaza.ui.view;

import dagger.MembersInjector;

/**
 * Any call to injectMembers ends in a NullPointerException, since throwing null raises one.
 */
public final class PeopleRowSearchView_MembersInjector implements MembersInjector<PeopleRowSearchView> {
    @Override
    public void injectMembers(PeopleRowSearchView instance) {
        // This injector is not meant to be used; it always fails.
        throw null;
    }
}
