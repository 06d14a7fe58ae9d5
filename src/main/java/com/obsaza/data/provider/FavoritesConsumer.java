/*
 * Passes an RxJava emission to FavoritesProvider, with kind choosing the handler and the expected
 * argument type.
 */
package com.obsaza.data.provider;

import com.fasterxml.jackson.databind.JsonNode;

import io.reactivex.functions.Consumer;

public final class FavoritesConsumer implements Consumer<Object> {

    public final int kind;
    public final FavoritesProvider provider;

    public FavoritesConsumer(FavoritesProvider provider, final int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final void accept(Object arg) {
        // Kind 0 expects the FavoritesResponse from a favorites load. Any other kind treats the
        // argument as the JsonNode returned after adding a favorite, so an argument of the other
        // type fails the cast.
        switch (kind) {
            case 0:
                FavoritesProvider.onFavoritesLoaded(provider, (NetworkHelper.FavoritesResponse) arg);
                break;
            default:
                FavoritesProvider.onFavoriteAdded(provider, (JsonNode) arg);
        }
    }
}
