/*
 * Dagger producer that yields a GeolocationModel once SharedPreferences has been produced. The
 * base AbstractProducesMethodProducer first calls collectDependencies to get the preferences
 * future. When that future completes, the base class runs callProducesMethod on the supplied
 * executor with the resolved value. Instances come from the static create method.
 */
package com.obsaza.di;

import android.content.SharedPreferences;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.service.geolocation.GeolocationModel;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SessionProductionModule_ProvidesGeolocationModelFactory
    extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<SharedPreferences> sharedPreferencesProducer;

  private SessionProductionModule_ProvidesGeolocationModelFactory(
      SessionProductionModule module,
      Provider<Executor> executorProvider,
      Provider<ProductionComponentMonitor> monitorProvider,
      Producer<SharedPreferences> sharedPreferencesProducer) {
    // The token names this class so the production component monitor can tell this binding's
    // events apart from others. The executor provider decides where callProducesMethod runs.
    super(
        monitorProvider,
        ProducerToken.create(SessionProductionModule_ProvidesGeolocationModelFactory.class),
        executorProvider);
    this.module = module;
    // Through this non-cancellation-propagating view, cancelling this producer's future leaves the
    // upstream SharedPreferences future running for its other consumers.
    this.sharedPreferencesProducer = Producers.nonCancellationPropagatingViewOf(sharedPreferencesProducer);
  }

  public static SessionProductionModule_ProvidesGeolocationModelFactory create(
      SessionProductionModule module,
      Provider<Executor> executorProvider,
      Provider<ProductionComponentMonitor> monitorProvider,
      Producer<SharedPreferences> sharedPreferencesProducer) {
    return new SessionProductionModule_ProvidesGeolocationModelFactory(
        module, executorProvider, monitorProvider, sharedPreferencesProducer);
  }

  // Builds the geolocation model from the produced shared preferences
  @Override
  public final ListenableFuture<GeolocationModel> callProducesMethod(Object dependency) throws Exception {
    // The cast holds because the base class passes in the value of the future that
    // collectDependencies returned.
    SharedPreferences sharedPreferences = (SharedPreferences) dependency;
    // The model is built synchronously, so the returned future is already complete. An exception
    // from the constructor escapes this method and is left for the base class to handle.
    return Futures.immediateFuture(new GeolocationModel(sharedPreferences));
  }

  @Override
  protected final ListenableFuture<SharedPreferences> collectDependencies() {
    return sharedPreferencesProducer.get();
  }
}
