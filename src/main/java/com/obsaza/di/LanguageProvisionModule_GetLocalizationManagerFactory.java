package com.obsaza.di;

import com.obsaza.util.LocalizationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out the LocalizationManager held by a LanguageProvisionModule; checkNotNullFromProvides
 * throws NullPointerException if the module was built with null.
 */
public final class LanguageProvisionModule_GetLocalizationManagerFactory implements Factory<LocalizationManager> {
  private final LanguageProvisionModule module;

  @Override
  public LocalizationManager get() {
    // Each get returns the same instance, the one the module was constructed with.
    LocalizationManager localizationManager = module.getLocalizationManager();
    Preconditions.checkNotNullFromProvides(localizationManager);
    return localizationManager;
  }

  public LanguageProvisionModule_GetLocalizationManagerFactory(LanguageProvisionModule module) {
    this.module = module;
  }
}
