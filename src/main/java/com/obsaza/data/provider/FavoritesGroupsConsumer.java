/*
 * Routes values from an RxJava stream into NetworkFavoritesGroupsProvider, and kind picks one of
 * four handlers, so one class can serve as several subscribers. Kinds 0 and 1 ignore the emitted
 * value, and kind 2 expects a NetworkHelper.BulkGroupsResponse.
 */
package com.obsaza.data.provider;

import io.reactivex.functions.Consumer;

public final class FavoritesGroupsConsumer implements Consumer {
    public final int kind;
    public final NetworkFavoritesGroupsProvider provider;

    public FavoritesGroupsConsumer(NetworkFavoritesGroupsProvider networkFavoritesGroupsProvider, int i) {
        this.kind = i;
        this.provider = networkFavoritesGroupsProvider;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.provider.refreshGroups();
                return;
            case 1:
                NetworkFavoritesGroupsProvider.notifyRequestInProgress(this.provider);
                return;
            case 2:
                NetworkFavoritesGroupsProvider.onBulkGroupsResponse(this.provider, (NetworkHelper.BulkGroupsResponse) obj);
                return;
            // Every kind above 2 lands here, so a value that is not a Throwable fails with
            // ClassCastException.
            default:
                NetworkFavoritesGroupsProvider.onBulkGroupsError(this.provider, (Throwable) obj);
                return;
        }
    }
}
