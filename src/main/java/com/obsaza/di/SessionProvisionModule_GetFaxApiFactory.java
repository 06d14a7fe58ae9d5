/*
 * Factory type for the FaxApi binding, holding no module reference or state.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.FaxApi;

import dagger.internal.Factory;

public final class SessionProvisionModule_GetFaxApiFactory implements Factory<FaxApi> {
  @Override
  public FaxApi get() {
    throw null;
  }
}
