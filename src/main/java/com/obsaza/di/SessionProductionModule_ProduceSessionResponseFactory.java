/*
 * Starts loading the session response by calling the module's fetchSession once preferences,
 * context and the session file manager have been produced. The network helper and geolocation
 * manager arrive as plain Providers rather than Producers, so collectDependencies does not wait on
 * them; the network helper is handed to fetchSession lazily instead. The future that fetchSession
 * returns becomes this producer's result unchanged, so this producer completes only when that
 * fetch does.
 */
package com.obsaza.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.service.geolocation.GeolocationManager;
import com.obsaza.util.SessionFileManager;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

@SuppressWarnings({
  "RedundantTypeArguments",
  "unchecked",
  "rawtypes"
})
public final class SessionProductionModule_ProduceSessionResponseFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  // Held as a plain Provider and resolved synchronously on demand, not awaited as an asynchronous
  // dependency.
  private final Provider<NetworkHelper> networkHelper;

  private final Provider<GeolocationManager> geolocationManager;

  private final Producer<SharedPreferences> preferences;

  private final Producer<Context> context;

  private final Producer<SessionFileManager> sessionFileManager;

  private SessionProductionModule_ProduceSessionResponseFactory(SessionProductionModule module,
      Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider,
      Provider<NetworkHelper> networkHelper,
      Provider<GeolocationManager> geolocationManager, Producer<SharedPreferences> preferences,
      Producer<Context> context, Producer<SessionFileManager> sessionFileManager) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceSessionResponseFactory.class), executorProvider);
    this.module = module;
    this.networkHelper = networkHelper;
    this.geolocationManager = geolocationManager;
    // Only the Producer inputs are wrapped against cancellation; the Provider inputs have no
    // futures to protect.
    this.preferences = Producers.nonCancellationPropagatingViewOf(preferences);
    this.context = Producers.nonCancellationPropagatingViewOf(context);
    this.sessionFileManager = Producers.nonCancellationPropagatingViewOf(sessionFileManager);
  }

  public static SessionProductionModule_ProduceSessionResponseFactory create(SessionProductionModule module,
      Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider,
      Provider<NetworkHelper> networkHelper,
      Provider<GeolocationManager> geolocationManager, Producer<SharedPreferences> preferences,
      Producer<Context> context, Producer<SessionFileManager> sessionFileManager) {
    return new SessionProductionModule_ProduceSessionResponseFactory(module, executorProvider, monitorProvider, networkHelper, geolocationManager, preferences, context, sessionFileManager);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object composite) throws Exception {
    List list = (List) composite;
    // DoubleCheck.lazy defers creating the network helper until fetchSession first calls get(),
    // then caches that one instance for any later calls.
    Lazy lazyNetworkHelper = DoubleCheck.lazy(networkHelper);
    DoubleCheck.lazy(geolocationManager);
    // Indexes follow the argument order of allAsList in collectDependencies: preferences first,
    // then context, then the file manager.
    SharedPreferences sharedPreferences = (SharedPreferences) list.get(0);
    Context appContext = (Context) list.get(1);
    SessionFileManager fileManager = (SessionFileManager) list.get(2);
    // The module's own future is returned directly rather than wrapped, so its success or failure
    // is this producer's outcome.
    return module.fetchSession(lazyNetworkHelper, sharedPreferences, fileManager);
  }

  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    // If any of these three futures fails, fetchSession is never called.
    return Futures.allAsList(preferences.get(), context.get(), sessionFileManager.get());
  }
}
