/*
 * Sets ChatMessage's injected dependencies (chat settings, signed-in person, body parser and JID
 * reader), each through its own static method that writes the package-visible field directly.
 */
package com.obsaza.sdk;

import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.model.ChatSettings;
import com.obsaza.sdk.xmpp.JidReader;
import com.obsaza.util.markdown.MarkwonChatMessageBodyParser;

import dagger.MembersInjector;

public final class ChatMessage_MembersInjector implements MembersInjector<ChatMessage> {

    @Override
    public final void injectMembers(ChatMessage instance) {
        throw null;
    }

    /**
     * Each static method overwrites its field, so a second call replaces the earlier value;
     * nothing here checks the argument.
     */
    public static void injectChatSettings(ChatMessage instance, ChatSettings chatSettings) {
        instance.chatSettings = chatSettings;
    }

    public static void injectSignedInPerson(ChatMessage instance, SignedInPerson me) {
        instance.me = me;
    }

    public static void injectChatMessageBodyParser(ChatMessage instance, MarkwonChatMessageBodyParser chatMessageBodyParser) {
        instance.chatMessageBodyParser = chatMessageBodyParser;
    }

    public static void injectJidReader(ChatMessage instance, JidReader jidReader) {
        instance.jidReader = jidReader;
    }
}
