/*
 * Dagger factory for the field config manager; each get delegates to the module with no caching of
 * its own.
 */
package com.obsaza.di;

import com.obsaza.util.FieldConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetFieldConfigManagerFactory implements Factory<FieldConfigManager> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetFieldConfigManagerFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public FieldConfigManager get() {
    FieldConfigManager fieldConfigManager = module.getFieldConfigManager();
    // A null from the module stops here with an exception rather than reaching an injection site.
    Preconditions.checkNotNullFromProvides(fieldConfigManager);
    return fieldConfigManager;
  }
}
