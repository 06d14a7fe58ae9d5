/*
 * Dagger factory that creates a GroupEntitySearchRequestProvider from a SearchApi and a Jackson
 * ObjectMapper, each obtained lazily through its own injected Provider.
 */
package com.obsaza.data.provider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calsanex.sdk.v2.api.SearchApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupEntitySearchRequestProvider_Factory implements Factory<GroupEntitySearchRequestProvider> {
  private final Provider<SearchApi> searchApiProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public GroupEntitySearchRequestProvider_Factory(Provider<SearchApi> searchApiProvider,
      Provider<ObjectMapper> objectMapperProvider) {
    this.searchApiProvider = searchApiProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public GroupEntitySearchRequestProvider get() {
    // Both dependencies are resolved at call time, so a new request provider is built on each
    // get() with whatever the providers currently return.
    return new GroupEntitySearchRequestProvider(searchApiProvider.get(), objectMapperProvider.get());
  }
}
