/*
 * Reacts to stream events for one participants adapter: kind 0 makes it rebuild its items on a
 * participants change, and any other kind redraws all rows on a person realtime data change.
 */
package com.obsaza.adapter;

import com.obsaza.sdk.event.ChatParticipantsChangedEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;

public final class ChatParticipantsAdapterConsumer implements Consumer {
  public final int kind;
  public final ChatParticipantsAdapter adapter;

  public ChatParticipantsAdapterConsumer(ChatParticipantsAdapter chatParticipantsAdapter, int kind) {
    this.kind = kind;
    this.adapter = chatParticipantsAdapter;
  }

  @Override
  public void accept(Object t) {
    switch (kind) {
      case 0:
        // The event's contents are never read; only its arrival matters, but the cast still
        // rejects items of other types.
        final ChatParticipantsChangedEvent changedEvent = (ChatParticipantsChangedEvent) t;
        adapter.rebuildItems();
        break;
      default:
        final PersonRealtimeDataChangeEvent dataChangeEvent = (PersonRealtimeDataChangeEvent) t;
        adapter.notifyDataSetChanged();
    }
  }
}
