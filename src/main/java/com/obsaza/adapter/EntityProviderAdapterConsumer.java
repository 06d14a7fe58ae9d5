/*
 * Turns entity-provider stream events into adapter updates. Kind 0 (person realtime data change)
 * and kind 1 (favorites refresh) redraw every row. Any other kind recomputes the row count when
 * entities become available.
 */
package com.obsaza.adapter;

import com.obsaza.event.EntitiesAvailableEvent;
import com.obsaza.event.FavoritesRefreshedEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;

public final class EntityProviderAdapterConsumer implements Consumer {
  public final EntityProviderAdapter adapter;
  public final int kind;

  public EntityProviderAdapterConsumer(EntityProviderAdapter entityProviderAdapter, int kind) {
    this.kind = kind;
    this.adapter = entityProviderAdapter;
  }

  @Override
  public void accept(Object t) {
    switch (kind) {
      case 0:
        final PersonRealtimeDataChangeEvent dataChangeEvent = (PersonRealtimeDataChangeEvent) t;
        adapter.notifyDataSetChanged();
        return;
      case 1:
        final FavoritesRefreshedEvent refreshedEvent = (FavoritesRefreshedEvent) t;
        adapter.notifyDataSetChanged();
        return;
      default:
        // Each event is cast only to check its type; none of its fields are read.
        final EntitiesAvailableEvent availableEvent = (EntitiesAvailableEvent) t;
        EntityProviderAdapter.updateRowCount(adapter);
        return;
    }
  }
}
