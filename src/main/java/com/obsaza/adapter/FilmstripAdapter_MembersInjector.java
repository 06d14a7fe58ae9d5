/*
 * Static setters that write each injected dependency into the matching package-private field of
 * FilmstripAdapter.
 */
package com.obsaza.adapter;

import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.ui.image.BitmapManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class FilmstripAdapter_MembersInjector implements MembersInjector {

    public static void injectBitmapManager(FilmstripAdapter instance, BitmapManager bitmapManager) {
        instance.bitmapManager = bitmapManager;
    }

    /**
     * Read in getView to choose the presence ring background for each person.
     */
    public static void injectChatPresenceDefinitionProvider(FilmstripAdapter instance, ChatPresenceDefinitionProvider chatPresenceProvider) {
        instance.chatPresenceProvider = chatPresenceProvider;
    }

    /**
     * subscribeToPresence subscribes to this subject, so the field must be set before that call.
     */
    public static void injectPersonRealtimeDataChangeEventPublishSubject(FilmstripAdapter instance, PublishSubject<PersonRealtimeDataChangeEvent> realtimeDataChangeSubject) {
        instance.realtimeDataChangeSubject = realtimeDataChangeSubject;
    }

    @Override
    public final void injectMembers(Object o) {
        FilmstripAdapter instance = (FilmstripAdapter) o;
        throw null;
    }
}
