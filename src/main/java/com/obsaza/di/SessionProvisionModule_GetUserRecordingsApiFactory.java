/*
 * Dagger factory binding for the SDK UserRecordingsApi; it keeps no module reference or other
 * state.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.UserRecordingsApi;

import dagger.internal.Factory;

public final class SessionProvisionModule_GetUserRecordingsApiFactory implements Factory<UserRecordingsApi> {
  @Override
  public UserRecordingsApi get() {
    throw null;
  }
}
