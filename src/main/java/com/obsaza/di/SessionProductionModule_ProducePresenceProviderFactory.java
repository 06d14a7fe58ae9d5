/*
 * Produces a PresenceProvider from an RxApiRequest.Factory and two API clients, PresenceApi and
 * UsersApi. collectDependencies waits on the three producers together. callProducesMethod reads
 * them by position and constructs the provider directly, returning an already-completed future.
 * Here every input, including the executor and monitor providers, is declared with its type
 * parameter rather than as a raw type.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.calsanex.sdk.v2.api.PresenceApi;
import com.calsanex.sdk.v2.api.UsersApi;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.PresenceProvider;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionProductionModule_ProducePresenceProviderFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<RxApiRequest.Factory> requestFactoryProducer;

  private final Producer<PresenceApi> presenceApiProducer;

  private final Producer<UsersApi> usersApiProducer;

  // Each input is wrapped in a non-cancellation-propagating view, so cancelling this producer's
  // result does not cancel the request-factory or API-client producers.
  @SuppressWarnings("unchecked")
  private SessionProductionModule_ProducePresenceProviderFactory(SessionProductionModule module, Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider, Producer<RxApiRequest.Factory> requestFactoryProducer, Producer<PresenceApi> presenceApiProducer, Producer<UsersApi> usersApiProducer) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProducePresenceProviderFactory.class), executorProvider);
    this.module = module;
    this.requestFactoryProducer = Producers.nonCancellationPropagatingViewOf(requestFactoryProducer);
    this.presenceApiProducer = Producers.nonCancellationPropagatingViewOf(presenceApiProducer);
    this.usersApiProducer = Producers.nonCancellationPropagatingViewOf(usersApiProducer);
  }

  public static SessionProductionModule_ProducePresenceProviderFactory create(SessionProductionModule module, Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider, Producer<RxApiRequest.Factory> requestFactoryProducer, Producer<PresenceApi> presenceApiProducer, Producer<UsersApi> usersApiProducer) {
    return new SessionProductionModule_ProducePresenceProviderFactory(module, executorProvider, monitorProvider, requestFactoryProducer, presenceApiProducer, usersApiProducer);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object o) throws Exception {
  // Positions mirror allAsList: 0 request factory, 1 presence API, 2 users API. A reorder in only
  // one place fails at these casts with a ClassCastException.
  final List dependencies = (List) o;
  final RxApiRequest.Factory requestFactory = (RxApiRequest.Factory) dependencies.get(0);
  final PresenceApi presenceApi = (PresenceApi) dependencies.get(1);
  final UsersApi usersApi = (UsersApi) dependencies.get(2);

    return Futures.immediateFuture(new PresenceProvider(requestFactory, presenceApi, usersApi));
  }

  // The combined future fails if any of the three inputs fails, and in that case no
  // PresenceProvider is constructed.
  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    return Futures.allAsList(requestFactoryProducer.get(), presenceApiProducer.get(), usersApiProducer.get());
  }
}
