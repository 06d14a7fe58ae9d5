/*
 * Supplies a new RxJava PublishSubject for chat-server-connected events to the session's producer
 * graph. With no dependencies, collectDependencies returns an already-completed null future.
 * callProducesMethod then runs on the production executor, creates the subject and returns it in
 * another completed future. The chat provider producer receives this subject as one of its
 * dependencies.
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

public final class SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory(
      SessionProductionModule module, Provider<Executor> productionExecutorProvider,
      Provider<ProductionComponentMonitor> productionComponentMonitorProvider) {
    super(productionComponentMonitorProvider, ProducerToken.create(SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory.class), productionExecutorProvider);
    this.module = module;
  }

  public static SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory create(
      SessionProductionModule module, Provider<Executor> productionExecutorProvider,
      Provider<ProductionComponentMonitor> productionComponentMonitorProvider) {
    return new SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory(module, productionExecutorProvider, productionComponentMonitorProvider);
  }

  // Builds the product; there are no dependencies.
  @Override
  public ListenableFuture callProducesMethod(Object input) throws Exception {
    // The input is always the null produced by collectDependencies, so the subject is built
    // without depending on it.
    Void voidInput = (Void) input;
    // Each call creates a separate subject, so only consumers handed this same product observe the
    // same event stream.
    return Futures.immediateFuture(PublishSubject.create());
  }

  // No dependencies to collect.
  @Override
  protected ListenableFuture<Void> collectDependencies() {
    // An already-completed future lets the base class move straight on to callProducesMethod
    // without waiting on anything.
    return Futures.immediateFuture(null);
  }
}
