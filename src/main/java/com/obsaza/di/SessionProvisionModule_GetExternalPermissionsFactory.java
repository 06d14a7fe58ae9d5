/*
 * Supplies the ShiroPermissionsContainer binding through the module's getExternalPermissions, so
 * the bound type and the getter name differ.
 */
package com.obsaza.di;

import com.obsaza.authorization.ShiroPermissionsContainer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetExternalPermissionsFactory
    implements Factory<ShiroPermissionsContainer> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetExternalPermissionsFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public ShiroPermissionsContainer get() {
    ShiroPermissionsContainer externalPermissions = module.getExternalPermissions();
    // A null from the module is rejected here, before any consumer receives the container.
    Preconditions.checkNotNullFromProvides(externalPermissions);
    return externalPermissions;
  }
}
