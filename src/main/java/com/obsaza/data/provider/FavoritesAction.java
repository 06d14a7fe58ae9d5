/*
 * Runs one of two FavoritesProvider steps as an RxJava Action, chosen by kind: 0 clears the
 * refreshing state, and any other value reports that a favorite was removed.
 */
package com.obsaza.data.provider;

import io.reactivex.functions.Action;

public final class FavoritesAction implements Action {

    public final int kind;
    public final FavoritesProvider provider;

    public FavoritesAction(final FavoritesProvider provider, final int kind) {
        this.kind = kind;
        this.provider = provider;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FavoritesProvider.clearRefreshing(provider);
                break;
            default:
                FavoritesProvider.onFavoriteRemoved(provider);
                break;
        }
    }
}
