/*
 * Dagger factory that builds a new OEmbedManager on every get call, using whatever ObjectMapper
 * the injected provider returns at that moment.
 */
package com.obsaza.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OEmbedManager_Factory implements Factory<OEmbedManager> {
  private final Provider<ObjectMapper> mapperProvider;

  public OEmbedManager_Factory(Provider<ObjectMapper> mapperProvider) {
    this.mapperProvider = mapperProvider;
  }

  @Override
  public OEmbedManager get() {
    return new OEmbedManager(mapperProvider.get());
  }
}
