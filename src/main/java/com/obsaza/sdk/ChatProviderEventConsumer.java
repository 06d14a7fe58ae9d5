/*
 * Routes several event streams into one ChatProvider, and type fixes both the expected event class
 * and the handler. Most branches forward only the signal without the event's contents. Only types
 * 0, 1 and 4 read the argument.
 */
package com.obsaza.sdk;

import com.obsaza.event.FavoritesRefreshedEvent;
import com.obsaza.event.OSActivityVisibilityEvent;
import com.obsaza.sdk.event.ChatServerConnectedEvent;
import com.obsaza.sdk.event.ChatSubjectChangedEvent;
import com.obsaza.sdk.event.GlobalChatSubjectChangedEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;

/**
 * Hands events to the chat provider, selected by type.
 */
public final class ChatProviderEventConsumer implements Consumer {

    public final int type;
    public final ChatProvider provider;

    public ChatProviderEventConsumer(ChatProvider provider, int type) {
        this.type = type;
        this.provider = provider;
    }

    @Override
    public final void accept(Object arg) {
        ChatProvider t = this.provider;
        switch (this.type) {
            case 0:
                // The argument is cast to Integer, so a stream that emits any other number type
                // fails here.
                ChatProvider.onUnreadCountChanged(t, (Integer) arg);
                return;
            case 1:
                t.onPersonRealtimeDataChanged((PersonRealtimeDataChangeEvent) arg);
                return;
            case 2:
                FavoritesRefreshedEvent event = (FavoritesRefreshedEvent) arg;
                t.onFavoritesRefreshed();
                return;
            case 3:
                ChatServerConnectedEvent event2 = (ChatServerConnectedEvent) arg;
                ChatProvider.onChatServerConnected(t);
                return;
            case 4:
                OSActivityVisibilityEvent e = (OSActivityVisibilityEvent) arg;
                // Foreground is set to true only for FOREGROUNDED, and every other visibility
                // value sets it to false.
                t.setIsForeground(e == OSActivityVisibilityEvent.FOREGROUNDED);
                return;
            default:
                // The cast only checks the event's type, and the published global event carries
                // none of its data.
                ChatSubjectChangedEvent event3 = (ChatSubjectChangedEvent) arg;
                t.getGlobalChatSubjectChangedEventSubject()
                        .onNext(new GlobalChatSubjectChangedEvent());
        }
    }
}
