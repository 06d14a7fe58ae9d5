/*
 * Dagger members injector for ChatSendView; injectMembers casts its argument first, so a wrong
 * type raises ClassCastException.
 */
package com.obsaza.mvp;

import dagger.MembersInjector;

public final class ChatSendView_MembersInjector implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
        ChatSendView instance = (ChatSendView) o;
        // Always fails with a NullPointerException.
        throw null;
    }
}
