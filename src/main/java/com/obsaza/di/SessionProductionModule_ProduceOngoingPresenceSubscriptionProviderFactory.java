/*
 * Produces an OngoingPresenceSubscriptionProvider from the session's ChatProvider,
 * FavoritesProvider, HawkDataManager and activity lifecycle callbacks. collectDependencies waits
 * on all four. callProducesMethod builds the provider, registers it with the application's
 * dependency injector through registerReleaseable, and returns it in an already-completed future.
 * The HawkDataManager comes from SessionProductionModule_ProduceHawkDataManagerFactory, so this
 * producer also waits for the deserializer link made there.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.OSApp;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.OngoingPresenceSubscriptionProvider;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.xmpp.HawkDataManager;
import com.obsaza.util.OSActivityLifeCycleCallbacks;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<ChatProvider> chatProviderProducer;

  private final Producer<FavoritesProvider> favoritesProducer;

  private final Producer<HawkDataManager> hawkDataManagerProducer;

  private final Producer<OSActivityLifeCycleCallbacks> lifeCycleCallbacksProducer;

  // Three inputs are concrete sibling factories: chat provider, favorites and HawkDataManager.
  // Only the lifecycle callbacks accept any Producer.
  @SuppressWarnings("unchecked")
  private SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, SessionProductionModule_ProduceChatProviderFactory chatProviderProducer, SessionProductionModule_ProduceFavoritesProviderFactory favoritesProducer, SessionProductionModule_ProduceHawkDataManagerFactory hawkDataManagerProducer, Producer lifeCycleCallbacksProducer) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory.class), executorProvider);
    this.module = module;
    this.chatProviderProducer = Producers.nonCancellationPropagatingViewOf(chatProviderProducer);
    this.favoritesProducer = Producers.nonCancellationPropagatingViewOf(favoritesProducer);
    this.hawkDataManagerProducer = Producers.nonCancellationPropagatingViewOf(hawkDataManagerProducer);
    this.lifeCycleCallbacksProducer = Producers.nonCancellationPropagatingViewOf(lifeCycleCallbacksProducer);
  }

  public static SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory create(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, SessionProductionModule_ProduceChatProviderFactory chatProviderProducer, SessionProductionModule_ProduceFavoritesProviderFactory favoritesProducer, SessionProductionModule_ProduceHawkDataManagerFactory hawkDataManagerProducer, Producer lifeCycleCallbacksProducer) {
    return new SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory(module, executorProvider, monitorProvider, chatProviderProducer, favoritesProducer, hawkDataManagerProducer, lifeCycleCallbacksProducer);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object o) throws Exception {
    // Indices follow allAsList: 0 chat provider, 1 favorites, 2 HawkDataManager, 3 lifecycle
    // callbacks. A reorder in only one place fails at these casts.
    final List dependencies = (List) o;
    final ChatProvider chatProvider = (ChatProvider) dependencies.get(0);
    final FavoritesProvider favoritesProvider = (FavoritesProvider) dependencies.get(1);
    final HawkDataManager hawkDataManager = (HawkDataManager) dependencies.get(2);
    final OSActivityLifeCycleCallbacks lifeCycleCallbacks = (OSActivityLifeCycleCallbacks) dependencies.get(3);
    final OngoingPresenceSubscriptionProvider presenceSubscriptionProvider = new OngoingPresenceSubscriptionProvider(chatProvider, favoritesProvider, hawkDataManager, lifeCycleCallbacks);

      // Registration happens before the future is returned, so every provider this producer builds
      // is passed to registerReleaseable. The injector is reached through the static
      // OSApp.getInstance() accessor, not through a declared dependency, so OSApp must already be
      // initialised when this runs.
      OSApp.getInstance().getDependencyInjector().registerReleaseable(presenceSubscriptionProvider);
      return Futures.immediateFuture(presenceSubscriptionProvider);
  }

  // If any input fails, the combined future fails, and neither construction nor registration takes
  // place.
  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    return Futures.allAsList(chatProviderProducer.get(), favoritesProducer.get(), hawkDataManagerProducer.get(), lifeCycleCallbacksProducer.get());
  }
}
