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
        // hands out the fetched persons, and any other type queues the listed JIDs again.
        switch (this.type) {
            case 0:
                Long tick = (Long) paramObject;
                ChatProfileFetcher.fetchPending(this.fetcher);
                return;
            case 1:
                ChatProfileFetcher.notifyFetched(this.fetcher, (List) paramObject);
                return;
            default:
                ChatProfileFetcher.enqueueJids(this.fetcher, (List) paramObject);
        }
    }
}
