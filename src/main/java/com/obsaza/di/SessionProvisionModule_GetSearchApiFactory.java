/*
 * Dagger factory handing out the SDK search API from the module on each get.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.SearchApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetSearchApiFactory implements Factory<SearchApi> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetSearchApiFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public SearchApi get() {
    SearchApi searchApi = module.getSearchApi();
    // Throws if the module returns null, so injected search API references are never null.
    Preconditions.checkNotNullFromProvides(searchApi);
    return searchApi;
  }
}
