/*
 * Dagger factory binding for the SDK StationsApi; it keeps no module reference or other state.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.StationsApi;

import dagger.internal.Factory;

public final class SessionProvisionModule_GetStationsApiFactory implements Factory<StationsApi> {
  @Override
  public StationsApi get() {
    throw null;
  }
}
