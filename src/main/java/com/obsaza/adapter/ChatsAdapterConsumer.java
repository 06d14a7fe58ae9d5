/*
 * Acts as both filter and handler for RxJava streams feeding a chats adapter, with kind picking
 * the handler. Most kinds forward to a static ChatsAdapter method that takes the adapter, while
 * kinds 6 and 8 redraw every row directly. Kind 0 has no case, so like any unlisted value it falls
 * to the default, which treats the item as an active-chats refresh and reuses the
 * chats-list-changed handler. test ignores kind entirely.
 */
package com.obsaza.adapter;

import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.event.FavoritesRefreshedEvent;
import com.obsaza.sdk.event.ActiveChatsRefreshedEvent;
import com.obsaza.sdk.event.ChatsListChangedEvent;
import com.obsaza.sdk.event.GlobalChatMessageInsertedEvent;
import com.obsaza.sdk.event.GlobalChatSubjectChangedEvent;
import com.obsaza.sdk.event.GlobalChatUnreadStatusChangedEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public final class ChatsAdapterConsumer implements Predicate, Consumer {
  /**
   * Selects both the expected item type and the handler in accept; test does not read it.
   */
  public final int kind;
  public final ChatsAdapter adapter;

  public ChatsAdapterConsumer(ChatsAdapter chatsAdapter, int kind) {
    this.kind = kind;
    this.adapter = chatsAdapter;
  }

  @Override
  public void accept(Object t) {
    switch (kind) {
      case 1:
        final FavoritesRefreshedEvent favoritesRefreshedEvent = (FavoritesRefreshedEvent) t;
        ChatsAdapter.onFavoritesRefreshed(adapter);
        break;
      case 2:
        final ChatRosterListActionModeLifecycleEvent actionModeEvent = (ChatRosterListActionModeLifecycleEvent) t;
        ChatsAdapter.requestRefresh(adapter);
        break;
      case 3:
        // The emitted Integer is not used; each emission just triggers the badge handler.
        final Integer integer = (Integer) t;
        ChatsAdapter.onBadgesTotalChanged(adapter);
        break;
      case 4:
        final GlobalChatUnreadStatusChangedEvent unreadStatusChangedEvent = (GlobalChatUnreadStatusChangedEvent) t;
        ChatsAdapter.onGlobalChatUnreadStatusChanged(adapter);
        break;
      case 5:
        final GlobalChatMessageInsertedEvent insertedEvent = (GlobalChatMessageInsertedEvent) t;
        ChatsAdapter.onGlobalChatMessageInserted(adapter);
        break;
      case 6:
        final PersonRealtimeDataChangeEvent dataChangeEvent = (PersonRealtimeDataChangeEvent) t;
        adapter.notifyDataSetChanged();
        break;
      case 7:
        final ChatsListChangedEvent listChangedEvent = (ChatsListChangedEvent) t;
        ChatsAdapter.onChatsListChanged(adapter);
        break;
      case 8:
        final GlobalChatSubjectChangedEvent chatSubjectChangedEvent = (GlobalChatSubjectChangedEvent) t;
        adapter.notifyDataSetChanged();
        break;
      // Reached for kind 0 and for any value above 8 or below 0.
      default:
        final ActiveChatsRefreshedEvent event = (ActiveChatsRefreshedEvent) t;
        ChatsAdapter.onChatsListChanged(adapter);
    }
  }

  @Override
  public boolean test(Object t) {
    // Casts regardless of kind, so as a filter it only works on streams of action mode lifecycle
    // events; any other item type throws ClassCastException.
    return ChatsAdapter.isEventForSection(adapter, (ChatRosterListActionModeLifecycleEvent) t);
  }
}
