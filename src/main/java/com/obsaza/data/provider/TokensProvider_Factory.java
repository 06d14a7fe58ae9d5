/*
 * Dagger factory that builds a TokensProvider from an RxApiRequest factory and a TokensApi.
 */
package com.obsaza.data.provider;

import com.calsanex.sdk.v2.api.TokensApi;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TokensProvider_Factory implements Factory<TokensProvider> {
  private final Provider<RxApiRequest.Factory> factoryProvider;

  private final Provider<TokensApi> apiProvider;

  @Override
  public TokensProvider get() {
    // Both providers are queried on every get, so each TokensProvider receives whatever instances
    // those providers hand out at that moment, whether shared or new.
    return new TokensProvider(factoryProvider.get(), apiProvider.get());
  }

  public TokensProvider_Factory(Provider<RxApiRequest.Factory> factoryProvider,
      Provider<TokensApi> apiProvider) {
    this.factoryProvider = factoryProvider;
    this.apiProvider = apiProvider;
  }
}
