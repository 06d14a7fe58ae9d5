/*
 * Wraps a chat-history DiffUtil callback in a Callable, so the diff between old and new lists is
 * computed on whatever thread runs call and returned as a DiffResult for a RecyclerView adapter.
 */
package com.obsaza.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.concurrent.Callable;

/**
 * A {@link java.util.concurrent.Callable} that produces {@link DiffUtil.DiffResult} instances
 * consumable by {@link androidx.recyclerview.widget.RecyclerView.Adapter}.
 */
public final class ChatHistoryDiffCallable implements Callable {
  public final ChatHistoryAdapter.ChatHistoryDiffCallback diffCallback;

  public ChatHistoryDiffCallable(@NonNull final ChatHistoryAdapter.ChatHistoryDiffCallback diffCallback) {
    this.diffCallback = diffCallback;
  }

  @Override
  public DiffUtil.DiffResult call() {
    // The one-argument calculateDiff also detects moved items.
    return DiffUtil.calculateDiff(diffCallback);
  }
}
