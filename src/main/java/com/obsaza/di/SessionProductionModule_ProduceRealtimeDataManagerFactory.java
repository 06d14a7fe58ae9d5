/*
 * Produces a RealtimeDataManager for the session from the signed-in person once that person's
 * producer completes. With a single dependency, collectDependencies returns that producer's future
 * directly, not a list, so callProducesMethod receives the SignedInPerson itself as its composite
 * argument.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.sdk.xmpp.RealtimeDataManager;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import javax.inject.Provider;

@SuppressWarnings({
  "RedundantTypeArguments",
  "unchecked",
  "rawtypes"
})
public final class SessionProductionModule_ProduceRealtimeDataManagerFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<SignedInPerson> signedInPerson;

  private SessionProductionModule_ProduceRealtimeDataManagerFactory(SessionProductionModule module,
      Provider executorProvider,
      Provider monitorProvider, SessionProductionModule_ProduceSignedInPersonFactory signedInPerson) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceRealtimeDataManagerFactory.class), executorProvider);
    this.module = module;
    // Wrapped so that cancelling this producer's wait leaves the signed-in person computation
    // running for its other consumers.
    this.signedInPerson = Producers.nonCancellationPropagatingViewOf(signedInPerson);
  }

  public static SessionProductionModule_ProduceRealtimeDataManagerFactory create(
      SessionProductionModule module,
      Provider executorProvider, Provider monitorProvider,
      SessionProductionModule_ProduceSignedInPersonFactory signedInPerson) {
    return new SessionProductionModule_ProduceRealtimeDataManagerFactory(module, executorProvider, monitorProvider, signedInPerson);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object composite) throws Exception {
    // No list unpacking here, because collectDependencies yields the bare SignedInPerson rather
    // than a list.
    SignedInPerson person = (SignedInPerson) composite;
    // Construction is synchronous, so the manager goes into an already completed future; an
    // exception thrown by person.get() or by the constructor fails the produced value instead.
    return Futures.immediateFuture(new RealtimeDataManager(person.get()));
  }

  @Override
  protected final ListenableFuture<SignedInPerson> collectDependencies() {
    return this.signedInPerson.get();
  }
}
