/*
 * Produces a new PublishSubject and needs no inputs. collectDependencies returns an
 * already-completed null future, and callProducesMethod ignores its argument and wraps a fresh
 * subject in an immediate future. The HawkDataManager producer takes this factory as the source of
 * its person realtime-data event subject.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.Executor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory(SessionProductionModule module, Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory.class), executorProvider);
    this.module = module;
  }

  public static SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory create(SessionProductionModule module, Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider) {
    return new SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory(module, executorProvider, monitorProvider);
  }

  // A new subject is created on each call. Consumers share one instance only because the producer
  // framework caches this producer's result. A PublishSubject delivers only items emitted after a
  // subscriber joins, so earlier events are not replayed.
  @Override
  public final ListenableFuture callProducesMethod(Object o) throws Exception {
    return Futures.immediateFuture(PublishSubject.create());
  }

  // With no dependencies, an immediate null future lets the framework call callProducesMethod
  // straight away.
  @Override
  protected final ListenableFuture<Void> collectDependencies() {
    return Futures.immediateFuture(null);
  }
}
