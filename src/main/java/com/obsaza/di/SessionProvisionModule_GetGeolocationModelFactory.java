/*
 * Dagger factory returning the module's geolocation model on each get; any scoping is decided by
 * the component, not here.
 */
package com.obsaza.di;

import com.obsaza.service.geolocation.IGeolocationModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionProvisionModule_GetGeolocationModelFactory implements Factory<IGeolocationModel> {
  private final SessionProvisionModule module;

  public SessionProvisionModule_GetGeolocationModelFactory(SessionProvisionModule module) {
    this.module = module;
  }

  @Override
  public IGeolocationModel get() {
    IGeolocationModel geolocationModel = module.getGeolocationModel();
    // Fails fast when the module returns null, since this binding is not nullable.
    Preconditions.checkNotNullFromProvides(geolocationModel);
    return geolocationModel;
  }
}
