/*
 * Supplies a ChatMessageBoundary to the session's Dagger producer graph. collectDependencies asks
 * five upstream producers for their futures and merges them with Futures.allAsList. Once that list
 * completes, the base class passes it to callProducesMethod, which unpacks it by position and
 * wraps the new boundary in an already-completed future. The signed-in person comes from the
 * ProduceSignedInPersonFactory producer, and the other four inputs arrive as plain Producer
 * instances.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.calsanex.sdk.v2.api.UsersApi;
import com.obsaza.boundary.ChatMessageBoundary;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.sdk.xmpp.JidReader;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.List;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceChatMessageBoundaryFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;
  /**
   * Each dependency field holds a view made in the constructor, so cancelling the future this
   * producer gets from it does not cancel the upstream computation, which other consumers may
   * still be waiting on.
   */
  private final Producer<SignedInPerson> produceSignedInPersonProvider;
  private final Producer<ObjectMapper> provideObjectMapperProvider;
  private final Producer<UsersApi> provideUsersApiProvider;
  private final Producer<JidReader> provideJidReaderProvider;
  private final Producer<UserBoundary.LightweightPersonBoundary> produceLightweightPersonBoundaryProvider;

  private SessionProductionModule_ProduceChatMessageBoundaryFactory(
      SessionProductionModule module,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider,
      SessionProductionModule_ProduceSignedInPersonFactory produceSignedInPersonProvider,
      Producer provideObjectMapperProvider,
      Producer provideUsersApiProvider,
      Producer provideJidReaderProvider,
      Producer produceLightweightPersonBoundaryProvider) {
    // The token created from this class tags the producer for the production component monitor.
    // The executor provider supplies the executor on which callProducesMethod runs once the
    // dependencies are ready.
    super(productionComponentMonitorProvider, ProducerToken.create(SessionProductionModule_ProduceChatMessageBoundaryFactory.class), productionExecutorProvider);
    this.module = module;
    this.produceSignedInPersonProvider = Producers.nonCancellationPropagatingViewOf(produceSignedInPersonProvider);
    this.provideObjectMapperProvider = Producers.nonCancellationPropagatingViewOf(provideObjectMapperProvider);
    this.provideUsersApiProvider = Producers.nonCancellationPropagatingViewOf(provideUsersApiProvider);
    this.provideJidReaderProvider = Producers.nonCancellationPropagatingViewOf(provideJidReaderProvider);
    this.produceLightweightPersonBoundaryProvider = Producers.nonCancellationPropagatingViewOf(produceLightweightPersonBoundaryProvider);
  }

  /**
   * Static entry point that forwards every argument unchanged to the private constructor, which is
   * the only way to obtain an instance from outside the class.
   */
  public static SessionProductionModule_ProduceChatMessageBoundaryFactory create(
      SessionProductionModule module,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider,
      SessionProductionModule_ProduceSignedInPersonFactory produceSignedInPersonProvider,
      Producer provideObjectMapperProvider,
      Producer provideUsersApiProvider,
      Producer provideJidReaderProvider,
      Producer produceLightweightPersonBoundaryProvider) {
    return new SessionProductionModule_ProduceChatMessageBoundaryFactory(module, productionExecutorProvider, productionComponentMonitorProvider, produceSignedInPersonProvider, provideObjectMapperProvider, provideUsersApiProvider, provideJidReaderProvider, produceLightweightPersonBoundaryProvider);
  }

  // Builds the product from the collected dependencies.
  @Override
  public ListenableFuture callProducesMethod(Object input) throws Exception {
    // The list holds results in exactly the order collectDependencies passed the futures to
    // allAsList, so each index below is tied to that call: index 0 is the signed-in person and
    // index 4 is the lightweight person boundary. Reordering either side without the other makes a
    // cast throw ClassCastException, which fails this producer's future.
    List args = (List) input;
    com.obsaza.data.provider.SignedInPerson signedInPerson = (com.obsaza.data.provider.SignedInPerson) args.get(0);
    com.fasterxml.jackson.databind.ObjectMapper objectMapper = (com.fasterxml.jackson.databind.ObjectMapper) args.get(1);
    com.calsanex.sdk.v2.api.UsersApi usersApi = (com.calsanex.sdk.v2.api.UsersApi) args.get(2);
    com.obsaza.sdk.xmpp.JidReader jidReader = (com.obsaza.sdk.xmpp.JidReader) args.get(3);
    com.obsaza.boundary.UserBoundary.LightweightPersonBoundary lightweightPersonBoundary = (com.obsaza.boundary.UserBoundary.LightweightPersonBoundary) args.get(4);
    // The boundary is built synchronously on the production executor, so the returned future is
    // already complete.
    return Futures.immediateFuture(new ChatMessageBoundary(signedInPerson, objectMapper, usersApi, jidReader, lightweightPersonBoundary));
  }

  // Collects the dependencies.
  @Override
  protected ListenableFuture<List<Object>> collectDependencies() {
    // If any of the five futures fails or is cancelled, the combined future ends the same way and
    // callProducesMethod is never reached, so no boundary is produced.
    return Futures.allAsList(produceSignedInPersonProvider.get(), provideObjectMapperProvider.get(), provideUsersApiProvider.get(), provideJidReaderProvider.get(), produceLightweightPersonBoundaryProvider.get());
  }
}
