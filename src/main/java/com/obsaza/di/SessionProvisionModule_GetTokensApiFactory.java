/*
 * Dagger factory for the SDK tokens API, delegating each get to the module.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.TokensApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetTokensApiFactory implements Factory<TokensApi> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetTokensApiFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public TokensApi get() {
    TokensApi tokensApi = module.getTokensApi();
    // Stops a null from the module with an exception before it reaches an injection site.
    Preconditions.checkNotNullFromProvides(tokensApi);
    return tokensApi;
  }
}
