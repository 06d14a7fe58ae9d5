package com.obsaza.sdk;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Forwards timer ticks and jid lists to the profile fetcher, selected by type.
 */
public final class ProfileFetchConsumer implements Consumer {

    public final ChatProfileFetcher fetcher;
    public final int type;

    public ProfileFetchConsumer(ChatProfileFetcher fetcher, int type) {
        this.type = type;
        this.fetcher = fetcher;
    }

    @Override
    public final void accept(Object paramObject) {
        // Type 0 takes a Long tick, ignores its value and fetches the queued profiles. Type 1
        // queues the list, and any other type fetches the list at once.
        switch (this.type) {
            case 0:
                Long tick = (Long) paramObject;
                ChatProfileFetcher.fetchQueuedProfiles(this.fetcher);
                return;
            case 1:
                ChatProfileFetcher.enqueueProfiles(this.fetcher, (List) paramObject);
                return;
            default:
                ChatProfileFetcher.fetchProfiles(this.fetcher, (List) paramObject);
        }
    }
}
