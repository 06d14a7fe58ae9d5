package com.obsaza.adapter;

/**
 * Defers a reload of a chats adapter's chats until run is called, e.g. when posted to a handler or
 * executor.
 */
public final class ChatsAdapterRefreshRunnable implements Runnable {
  public final ChatsAdapter adapter;

  public ChatsAdapterRefreshRunnable(ChatsAdapter chatsAdapter) {
    this.adapter = chatsAdapter;
  }

  @Override
  public void run() {
    ChatsAdapter.reloadChats(adapter);
  }
}
