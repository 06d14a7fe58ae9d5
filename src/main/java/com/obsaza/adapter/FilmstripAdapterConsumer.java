/*
 * Feeds a filmstrip adapter from RxJava callbacks. Kind 0 replaces the items with an emitted list
 * of favorites, kind 1 acts as an error handler that clears the items, and any other kind redraws
 * all rows on a realtime data change.
 */
package com.obsaza.adapter;

import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FilmstripAdapterConsumer implements Consumer {
  public final FilmstripAdapter adapter;
  public final int kind;

  public FilmstripAdapterConsumer(FilmstripAdapter filmstripAdapter, int kind) {
    this.kind = kind;
    this.adapter = filmstripAdapter;
  }

  @Override
  public void accept(Object t) {
    switch (kind) {
      case 0:
        final List myFavoritesEntities = (List) t;
        FilmstripAdapter.setItems(adapter, myFavoritesEntities);
        return;
      case 1:
        // The error is neither logged nor inspected; any failure simply empties the strip.
        final Throwable exception = (Throwable) t;
        FilmstripAdapter.clearItems(adapter);
        return;
      default:
        final PersonRealtimeDataChangeEvent dataChangeEvent = (PersonRealtimeDataChangeEvent) t;
        adapter.notifyDataSetChanged();
    }
  }
}
