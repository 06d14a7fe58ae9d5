/*
 * Static setters write each dependency into the matching package-visible field of a ChatsAdapter,
 * one setter per injected field. The ChatsAdapter constructor relies on these fields being filled
 * before it schedules its first refresh.
 */
package com.obsaza.adapter;

import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class ChatsAdapter_MembersInjector implements MembersInjector<ChatsAdapter> {

    @Override
    public final void injectMembers(ChatsAdapter instance) {
        throw new NullPointerException();
    }

    /**
     * The fields are package-visible, so this class and ChatsAdapter must stay in
     * com.obsaza.adapter. Renaming a field means updating its matching method here.
     */
    public static void injectBadgesRepository(ChatsAdapter instance, BadgesRepository badgesRepository) {
        instance.badgesRepository = badgesRepository;
    }

    /**
     * reloadChats reads the chat list from this provider, and getItemViewType asks it whether
     * active chats have been fetched.
     */
    public static void injectChatProvider(ChatsAdapter instance, ChatProvider chatProvider) {
        instance.chatProvider = chatProvider;
    }

    /**
     * The field must be a BehaviorSubject because refreshDataSetOrSchedule reads its latest value
     * through hasValue and getValue.
     */
    public static void injectChatRosterListActionModeLifecycleEventSubject(ChatsAdapter instance, BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleSubject) {
        instance.lifecycleSubject = lifecycleSubject;
    }

    public static void injectPersonRealtimeDataChangeEventPublishSubject(ChatsAdapter instance, PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeSubject) {
        instance.personRealtimeSubject = personRealtimeSubject;
    }

    public static void injectFavoritesProvider(ChatsAdapter instance, FavoritesProvider favoritesProvider) {
        instance.favoritesProvider = favoritesProvider;
    }
}
