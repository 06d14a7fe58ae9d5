/*
 * Routes items from an RxJava stream to one chat-message adapter, with the kind chosen at
 * construction deciding how each item is cast and which adapter call it triggers. Kind 0 passes a
 * ChatMessage to the adapter's chat information delegate. Kinds 1 to 4 turn single insert, clear,
 * change and remove events into the matching RecyclerView notifications. Any other kind treats the
 * item as a multi-message insert event.
 */
package com.obsaza.adapter;

import com.obsaza.sdk.ChatMessage;
import com.obsaza.sdk.event.ChatMessageChangedEvent;
import com.obsaza.sdk.event.ChatMessageInsertedEvent;
import com.obsaza.sdk.event.ChatMessageRemovedEvent;
import com.obsaza.sdk.event.ChatMessagesClearedEvent;
import com.obsaza.sdk.event.ChatMessagesInsertedEvent;

import io.reactivex.functions.Consumer;

public final class ChatMessageAdapterConsumer implements Consumer {
  /**
   * Fixed per instance, so each subscription needs its own instance whose kind matches the event
   * type it receives, or the cast in accept throws ClassCastException.
   */
  public final int kind;
  public final ChatMessageAdapter adapter;

  public ChatMessageAdapterConsumer(ChatMessageAdapter chatMessageAdapter, int kind) {
    this.kind = kind;
    this.adapter = chatMessageAdapter;
  }

  @Override
  public void accept(Object t) {
    switch (kind) {
      case 0:
        final ChatMessage chatMessage = (ChatMessage) t;
        adapter.getChatInformationDelegate().onChatMessage(chatMessage);
        break;
      case 1:
        final ChatMessageInsertedEvent insertedEvent = (ChatMessageInsertedEvent) t;
        adapter.notifyItemInserted(insertedEvent.getIndex());
        break;
      case 2:
        final ChatMessagesClearedEvent clearedEvent = (ChatMessagesClearedEvent) t;
        // Removes the whole previous range from the top; e.g. a previous count of 5 removes
        // positions 0 to 4.
        adapter.notifyItemRangeRemoved(0, clearedEvent.getPreviousItemCount());
        break;
      case 3:
        final ChatMessageChangedEvent event = (ChatMessageChangedEvent) t;
        adapter.notifyItemChanged(event.getIndex());
        break;
      case 4:
        final ChatMessageRemovedEvent removedEvent = (ChatMessageRemovedEvent) t;
        adapter.notifyItemRemoved(removedEvent.getIndex());
        break;
      default:
        final ChatMessagesInsertedEvent next = (ChatMessagesInsertedEvent) t;
        // Example: start 10 and count 3 notify positions 10, 11 and 12 as inserted.
        adapter.notifyItemRangeInserted(next.getStartIndex(), next.getCount());
    }
  }
}
