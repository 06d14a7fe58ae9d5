/*
 * Dagger factory that builds a ChatSearchProvider on demand from two injected Provider handles,
 * one supplying the SearchApi and one supplying the ChatMessageBoundary.
 */
package com.obsaza.data.provider;

import com.calsanex.sdk.v2.api.SearchApi;
import com.obsaza.boundary.ChatMessageBoundary;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatSearchProvider_Factory implements Factory<ChatSearchProvider> {
  private final Provider<SearchApi> searchApiProvider;

  private final Provider<ChatMessageBoundary> chatMessageBoundaryProvider;

  public ChatSearchProvider_Factory(Provider<SearchApi> searchApiProvider,
      Provider<ChatMessageBoundary> chatMessageBoundaryProvider) {
    this.searchApiProvider = searchApiProvider;
    this.chatMessageBoundaryProvider = chatMessageBoundaryProvider;
  }

  @Override
  public ChatSearchProvider get() {
    // Each call asks both providers again and constructs a new ChatSearchProvider, so any sharing
    // of the arguments depends on those providers.
    return new ChatSearchProvider(searchApiProvider.get(), chatMessageBoundaryProvider.get());
  }
}
