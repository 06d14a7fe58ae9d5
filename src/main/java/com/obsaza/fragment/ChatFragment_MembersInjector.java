/*
 * A Dagger members injector for ChatFragment whose static methods each write one dependency
 * directly into a package-private field of the fragment: analytics, image loading, chat and
 * favorites providers, the reactions interactor, the theme, the signed-in user, and several
 * PublishSubject event channels. The writes are plain assignments with no null checks and no fixed
 * order, so they take effect in whatever order the caller invokes them.
 */
package com.obsaza.fragment;

import com.obsaza.adapter.ChatMessageAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.domain.interactor.ChatReactionsInteractor;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.ShowZoomedImageEvent;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.ui.image.BitmapManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
    /**
     * Because these are direct assignments, the target fields in ChatFragment must stay
     * non-private and in this package.
     */
    public static void injectAnalytics(ChatFragment instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectBitmapManager(ChatFragment instance, BitmapManager bitmapManager) {
        instance.bitmapManager = bitmapManager;
    }

    public static void injectChatProvider(ChatFragment instance, ChatProvider chatProvider) {
        instance.chatProvider = chatProvider;
    }

    /**
     * The target field is named reactionsInteractor, not chatReactionsInteractor as the method
     * name suggests.
     */
    public static void injectChatReactionsInteractor(ChatFragment instance, ChatReactionsInteractor interactor) {
        instance.reactionsInteractor = interactor;
    }

    public static void injectFavoritesProvider(ChatFragment instance, FavoritesProvider favoritesProvider) {
        instance.favoritesProvider = favoritesProvider;
    }

    /**
     * Stored in the field voiceCallEvents; the other subjects below likewise go into shorter field
     * names than their method names.
     */
    public static void injectInitiateVoiceCallEventPublishSubject(ChatFragment instance, PublishSubject<InitiateVoiceCallEvent> subject) {
        instance.voiceCallEvents = subject;
    }

    public static void injectOnChatMessageReactionClickEventPublishSubject(ChatFragment instance, PublishSubject<ChatMessageAdapter.OnChatMessageReactionClickEvent> subject) {
        instance.reactionClickEvents = subject;
    }

    public static void injectOnChatMessageReactionsLongClickEventPublishSubject(ChatFragment instance, PublishSubject<ChatMessageAdapter.OnChatMessageReactionsLongClickEvent> subject) {
        instance.reactionsLongClickEvents = subject;
    }

    public static void injectSignedInPerson(ChatFragment instance, SignedInPerson signedInPerson) {
        instance.signedInPerson = signedInPerson;
    }

    public static void injectOnChatMessageLongClickEventPublishSubject(ChatFragment instance, PublishSubject<ChatMessageAdapter.OnChatMessageLongClickEvent> subject) {
        instance.longClickEvents = subject;
    }

    public static void injectShowZoomedImageEventPublishSubject(ChatFragment instance, PublishSubject<ShowZoomedImageEvent> subject) {
        instance.zoomedImageEvents = subject;
    }

    /**
     * The same pattern as the others, only with the parameter named fragment instead of instance.
     */
    public static void injectThemeProvider(ChatFragment fragment, ThemeProvider themeProvider) {
        fragment.themeProvider = themeProvider;
    }

    @Override
    public final void injectMembers(ChatFragment instance) {
        throw null;
    }
}
