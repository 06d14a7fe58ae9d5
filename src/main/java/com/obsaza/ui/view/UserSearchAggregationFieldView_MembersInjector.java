package com.obsaza.ui.view;

import dagger.MembersInjector;

/**
 * Any call to injectMembers ends in a NullPointerException, since throwing null raises one.
 */
public final class UserSearchAggregationFieldView_MembersInjector implements MembersInjector<UserSearchAggregationFieldView> {

    @Override
    public void injectMembers(UserSearchAggregationFieldView instance) {
        // This injector is not meant to be used; it always fails.
        throw null;
    }
}
