/*
 * Creates a MarkwonChatMessageBodyParser from a context, a CollaborateMarkwonPlugin and a platform
 * API OkHttp interceptor, each read from its provider when get() runs.
 */
package com.obsaza.util.markdown;

import android.content.Context;

import com.obsaza.api.PlatformApiOkHttpInterceptor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarkwonChatMessageBodyParser_Factory implements Factory<MarkwonChatMessageBodyParser> {
  private final Provider<Context> contextProvider;

  private final Provider<CollaborateMarkwonPlugin> pluginProvider;

  private final Provider<PlatformApiOkHttpInterceptor> interceptorProvider;

  public MarkwonChatMessageBodyParser_Factory(
      Provider<Context> contextProvider,
      Provider<CollaborateMarkwonPlugin> pluginProvider,
      Provider<PlatformApiOkHttpInterceptor> interceptorProvider) {
    this.contextProvider = contextProvider;
    this.pluginProvider = pluginProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public MarkwonChatMessageBodyParser get() {
    // A new parser is built on every call, and the plugin provider is asked again each time, so
    // parsers share a plugin only if that provider returns one instance.
    return new MarkwonChatMessageBodyParser(
        contextProvider.get(), pluginProvider.get(), interceptorProvider.get());
  }
}
