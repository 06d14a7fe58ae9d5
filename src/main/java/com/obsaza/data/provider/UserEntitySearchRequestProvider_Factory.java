/*
 * Dagger factory that builds a UserEntitySearchRequestProvider from a search API, a Jackson
 * ObjectMapper and a HawkDataManager, each taken from its own provider.
 */
package com.obsaza.data.provider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calsanex.sdk.v2.api.SearchApi;
import com.obsaza.sdk.xmpp.HawkDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserEntitySearchRequestProvider_Factory implements Factory<UserEntitySearchRequestProvider> {
  private final Provider<SearchApi> searchApiProvider;

  private final Provider<ObjectMapper> mapperProvider;

  private final Provider<HawkDataManager> dataManagerProvider;

  @Override
  public UserEntitySearchRequestProvider get() {
    // The argument order must match the constructor's parameter order: search API, then mapper,
    // then data manager. Each get call creates a new provider object.
    return new UserEntitySearchRequestProvider(searchApiProvider.get(), mapperProvider.get(), dataManagerProvider.get());
  }

  public UserEntitySearchRequestProvider_Factory(Provider<SearchApi> searchApiProvider,
      Provider<ObjectMapper> mapperProvider,
      Provider<HawkDataManager> dataManagerProvider) {
    this.searchApiProvider = searchApiProvider;
    this.mapperProvider = mapperProvider;
    this.dataManagerProvider = dataManagerProvider;
  }
}
