/*
 * A Dagger members injector for the alternate-mode chat dialog; its static setter assigns the chat
 * provider straight into the fragment's package-private field.
 */
package com.obsaza.fragment;

import com.obsaza.sdk.ChatProvider;

import dagger.MembersInjector;

public final class ChatAlternateModeDialogFragment_MembersInjector implements MembersInjector<ChatAlternateModeDialogFragment> {
    /**
     * This direct field write is why ChatAlternateModeDialogFragment keeps chatProvider
     * non-private.
     */
    public static void injectChatProvider(ChatAlternateModeDialogFragment instance, ChatProvider chatProvider) {
        instance.chatProvider = chatProvider;
    }

    @Override
    public final void injectMembers(ChatAlternateModeDialogFragment instance) {
        throw null;
    }
}
