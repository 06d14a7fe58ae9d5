/*
 * Dagger factory for the SDK users API, obtained from the module on each get.
 */
package com.obsaza.di;

import com.calsanex.sdk.v2.api.UsersApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetUsersApiFactory implements Factory<UsersApi> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetUsersApiFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public UsersApi get() {
    UsersApi usersApi = module.getUsersApi();
    // Throws on a null from the module, keeping the binding non-null.
    Preconditions.checkNotNullFromProvides(usersApi);
    return usersApi;
  }
}
