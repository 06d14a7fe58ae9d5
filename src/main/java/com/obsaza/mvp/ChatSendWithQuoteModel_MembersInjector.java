/*
 * Dagger members injector for ChatSendWithQuoteModel. Its static helpers assign the context, JID
 * reader and localization manager into the model's package-visible fields. injectMembers casts its
 * argument to the model first.
 */
package com.obsaza.mvp;

import android.content.Context;

import com.obsaza.sdk.xmpp.JidReader;
import com.obsaza.util.LocalizationManager;

import dagger.MembersInjector;

public final class ChatSendWithQuoteModel_MembersInjector implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
        ChatSendWithQuoteModel instance = (ChatSendWithQuoteModel) o;
        // Always fails with a NullPointerException.
        throw null;
    }

    public static void injectContext(ChatSendWithQuoteModel instance, Context context) {
        instance.context = context;
    }

    /**
     * The JidReader is stored in the field jidReader2, which sendMessage reads.
     */
    public static void injectJidReader(ChatSendWithQuoteModel instance, JidReader jidReader) {
        instance.jidReader2 = jidReader;
    }

    public static void injectLocalizationManager(ChatSendWithQuoteModel instance, LocalizationManager localizationManager) {
        instance.localizationManager = localizationManager;
    }
}
