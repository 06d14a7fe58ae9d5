/*
 * Member injector for CommonChatMessageViewDelegate; unlike the roster item injector, it offers no
 * per-field setters.
 */
package com.obsaza.ui.view;

import dagger.MembersInjector;

public final class CommonChatMessageViewDelegate_MembersInjector implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
        // The cast throws ClassCastException for any other type.
        CommonChatMessageViewDelegate commonChatMessageViewDelegate = (CommonChatMessageViewDelegate) o;
        throw new NullPointerException();
    }
}
