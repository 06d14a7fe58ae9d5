package com.obsaza.ui.view;

import dagger.MembersInjector;

/**
 * Any call to injectMembers ends in a NullPointerException, since throwing null raises one.
 */
public final class FullChatMessageView_MembersInjector implements MembersInjector<FullChatMessageView> {

    @Override
    public void injectMembers(FullChatMessageView instance) {
        // This injector is not meant to be used; it always fails.
        throw null;
    }
}
