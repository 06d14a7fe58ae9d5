/*
 * Supplies a ChatPresenceDefinitionProvider to the session's producer graph. collectDependencies
 * gathers four upstream futures into one list: the realtime data manager and the feature toggles
 * from their own session producers, plus the presence and authorization API clients.
 * callProducesMethod reads them back by position, builds the provider from the first three and
 * returns it as an already-completed future. Because all four are awaited, a failure in the
 * feature toggles producer still stops this provider from being made.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.calsanex.sdk.v2.api.AuthorizationApiAsync;
import com.calsanex.sdk.v2.api.PresenceApiAsync;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.sdk.xmpp.RealtimeDataManager;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.List;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;
  /**
   * The constructor receives this as the ProduceRealtimeDataManagerFactory producer but stores it
   * through a non-cancellation-propagating view, so cancelling this producer's request does not
   * cancel the realtime data manager computation itself.
   */
  private final Producer<RealtimeDataManager> produceRealtimeDataManagerProvider;
  private final Producer<PresenceApiAsync> providePresenceApiProvider;
  private final Producer<AuthorizationApiAsync> provideAuthorizationApiAsyncProvider;
  private final Producer<FeatureTogglesProvider> produceFeatureTogglesProvider;

  private SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory(
      SessionProductionModule module,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider,
      SessionProductionModule_ProduceRealtimeDataManagerFactory produceRealtimeDataManagerProvider,
      Producer providePresenceApiProvider,
      Producer provideAuthorizationApiAsyncProvider,
      SessionProductionModule_ProduceFeatureTogglesProviderFactory produceFeatureTogglesProvider) {
    // Registers this producer with the component monitor under a token named after the class, with
    // the monitor provider first and the executor provider last.
    super(productionComponentMonitorProvider, ProducerToken.create(SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory.class), productionExecutorProvider);
    this.module = module;
    this.produceRealtimeDataManagerProvider = Producers.nonCancellationPropagatingViewOf(produceRealtimeDataManagerProvider);
    this.providePresenceApiProvider = Producers.nonCancellationPropagatingViewOf(providePresenceApiProvider);
    this.provideAuthorizationApiAsyncProvider = Producers.nonCancellationPropagatingViewOf(provideAuthorizationApiAsyncProvider);
    this.produceFeatureTogglesProvider = Producers.nonCancellationPropagatingViewOf(produceFeatureTogglesProvider);
  }

  /**
   * Forwards its arguments, in the same order, to the private constructor.
   */
  public static SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory create(
      SessionProductionModule module,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider,
      SessionProductionModule_ProduceRealtimeDataManagerFactory produceRealtimeDataManagerProvider,
      Producer providePresenceApiProvider,
      Producer provideAuthorizationApiAsyncProvider,
      SessionProductionModule_ProduceFeatureTogglesProviderFactory produceFeatureTogglesProvider) {
    return new SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory(module, productionExecutorProvider, productionComponentMonitorProvider, produceRealtimeDataManagerProvider, providePresenceApiProvider, provideAuthorizationApiAsyncProvider, produceFeatureTogglesProvider);
  }

  // Builds the product from the collected dependencies; the feature toggles are collected but not passed on.
  @Override
  public ListenableFuture callProducesMethod(Object input) throws Exception {
    // Index order mirrors the allAsList call below: 0 is the realtime data manager, 1 the presence
    // API, 2 the authorization API and 3 the feature toggles. A mismatch shows up as a
    // ClassCastException and fails the product.
    List args = (List) input;
    RealtimeDataManager realtimeDataManager = (RealtimeDataManager) args.get(0);
    com.calsanex.sdk.v2.api.PresenceApiAsync presenceApi = (com.calsanex.sdk.v2.api.PresenceApiAsync) args.get(1);
    com.calsanex.sdk.v2.api.AuthorizationApiAsync authorizationApi = (com.calsanex.sdk.v2.api.AuthorizationApiAsync) args.get(2);
    com.obsaza.data.provider.FeatureTogglesProvider featureTogglesProvider = (com.obsaza.data.provider.FeatureTogglesProvider) args.get(3);
    return Futures.immediateFuture(new ChatPresenceDefinitionProvider(realtimeDataManager, presenceApi, authorizationApi));
  }

  // Collects the dependencies.
  @Override
  protected ListenableFuture<List<Object>> collectDependencies() {
    // The product is ready only when all four futures complete, including the feature toggles, and
    // it fails if any one of them fails.
    return Futures.allAsList(produceRealtimeDataManagerProvider.get(), providePresenceApiProvider.get(), provideAuthorizationApiAsyncProvider.get(), produceFeatureTogglesProvider.get());
  }
}
