/*
 * Field injector for ChatSendWithQuoteView. The static inject methods write the
 * localizationManager and bitmapManager fields directly from another class. Those fields must
 * therefore stay non-private for these assignments to compile.
 */
package com.obsaza.mvp;

import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.LocalizationManager;

import dagger.MembersInjector;

public final class ChatSendWithQuoteView_MembersInjector implements MembersInjector {

    @Override
    public final void injectMembers(final Object instance) {
        ChatSendWithQuoteView view = (ChatSendWithQuoteView) instance;
        throw null;
    }

    public static void injectLocalizationManager(final ChatSendWithQuoteView instance, final LocalizationManager localizationManager) {
        instance.localizationManager = localizationManager;
    }

    public static void injectBitmapManager(final ChatSendWithQuoteView instance, final BitmapManager bitmapManager) {
        instance.bitmapManager = bitmapManager;
    }
}
