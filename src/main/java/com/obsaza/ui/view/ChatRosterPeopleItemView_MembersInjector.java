/*
 * Provides one static setter per dependency of ChatRosterPeopleItemView, each writing a single
 * field directly on the given instance: bitmap manager, presence definitions, theme, badges
 * repository and two action-mode event subjects. No setter reads or checks anything, so they can
 * run in any order and a null argument is simply stored.
 */
package com.obsaza.ui.view;

import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.ui.image.BitmapManager;

import dagger.MembersInjector;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class ChatRosterPeopleItemView_MembersInjector implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
        ChatRosterPeopleItemView instance = (ChatRosterPeopleItemView) o;
        throw new NullPointerException();
    }

    public static void injectBitmapManager(ChatRosterPeopleItemView instance, BitmapManager bitmapManager) {
        instance.bitmapManager = bitmapManager;
    }

    public static void injectChatPresenceDefinitionProvider(ChatRosterPeopleItemView instance, ChatPresenceDefinitionProvider chatPresenceDefinitionProvider) {
        // The target field is named presenceDefinitionProvider, not after this setter, so search
        // for that name when tracing its use.
        instance.presenceDefinitionProvider = chatPresenceDefinitionProvider;
    }

    public static void injectThemeProvider(ChatRosterPeopleItemView instance, ThemeProvider themeProvider) {
        instance.themeProvider = themeProvider;
    }

    /**
     * Lifecycle events use a BehaviorSubject, which hands its latest event to each new subscriber.
     */
    public static void injectChatRosterListActionModeLifecycleEventSubject(ChatRosterPeopleItemView instance, BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleSubject) {
        instance.lifecycleEventSubject = lifecycleSubject;
    }

    /**
     * Checked-state changes use a PublishSubject, so subscribers see only events emitted after
     * they subscribe.
     */
    public static void injectChatRosterListActionModeItemCheckedStateChangedEventPublishSubject(ChatRosterPeopleItemView instance, PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent> checkedStateChangedSubject) {
        instance.checkedStateEventSubject = checkedStateChangedSubject;
    }

    public static void injectBadgesRepository(ChatRosterPeopleItemView instance, BadgesRepository badgesRepository) {
        instance.badgesRepository = badgesRepository;
    }
}
