/*
 * Dagger members injector for ChatSendWithEditView. Its static helpers assign the bitmap manager,
 * localization manager and chat settings into the view's package-visible fields. injectMembers
 * casts its argument to the view type first.
 */
package com.obsaza.mvp;

import com.obsaza.model.ChatSettings;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.LocalizationManager;

import dagger.MembersInjector;

public final class ChatSendWithEditView_MembersInjector implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
        ChatSendWithEditView instance = (ChatSendWithEditView) o;
        // Always fails with a NullPointerException.
        throw null;
    }

    /**
     * Each helper writes one field directly, so the view must be in this package.
     */
    public static void injectBitmapManager(ChatSendWithEditView instance, BitmapManager bitmapManager) {
        instance.bitmapManager = bitmapManager;
    }

    public static void injectLocalizationManager(ChatSendWithEditView instance, LocalizationManager localizationManager) {
        instance.localizationManager = localizationManager;
    }

    public static void injectChatSettings(ChatSendWithEditView instance, ChatSettings chatSettings) {
        instance.chatSettings = chatSettings;
    }
}
