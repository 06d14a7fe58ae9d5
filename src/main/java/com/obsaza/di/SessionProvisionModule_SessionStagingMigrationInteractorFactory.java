/*
 * Dagger factory that builds a new StagingMigrationInteractor around a PreferencesGateway on every
 * get.
 */
package com.obsaza.di;

import com.ralrito.obsaza.android.session.gateway.PreferencesGateway;
import com.ralrito.obsaza.android.session.interactor.StagingMigrationInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionProvisionModule_SessionStagingMigrationInteractorFactory implements Factory<StagingMigrationInteractor> {
  private final SessionProvisionModule module;

  /**
   * Kept as a Provider so no gateway is resolved until get is called.
   */
  private final Provider<PreferencesGateway> preferencesGatewayProvider;

  public SessionProvisionModule_SessionStagingMigrationInteractorFactory(
      SessionProvisionModule module, Provider<PreferencesGateway> preferencesGatewayProvider) {
    this.module = module;
    this.preferencesGatewayProvider = preferencesGatewayProvider;
  }

  @Override
  public StagingMigrationInteractor get() {
    // The gateway comes from the provider at this moment, so with an unscoped gateway binding each
    // interactor gets its own.
    return new StagingMigrationInteractor(preferencesGatewayProvider.get());
  }
}
