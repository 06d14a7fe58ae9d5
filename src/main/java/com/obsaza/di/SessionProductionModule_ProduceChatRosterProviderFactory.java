/*
 * Supplies the ChatRosterProvider to the session's producer graph. It depends on six upstream
 * producers, among them the roster entity transformer producer and the network group, favorites
 * and hawk data manager session producers. collectDependencies merges their futures with
 * allAsList, and callProducesMethod unpacks the completed list by position, builds the provider
 * synchronously and returns it in an already-completed future. The roster provider therefore
 * becomes available only after the transformer, and through it the feature toggles, are ready.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.data.provider.ChatRosterProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.transformer.ChatRosterEntityTransformer;
import com.obsaza.sdk.xmpp.HawkDataManager;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.List;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceChatRosterProviderFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;
  /**
   * Each dependency field stores a non-cancellation-propagating view of its producer, so
   * cancelling this roster request does not cancel upstream work that other bindings may also be
   * waiting on.
   */
  private final Producer<NetworkHelper> provideNetworkHelperProvider;
  private final Producer<NetworkGroupProvider> produceNetworkGroupProvider;
  private final Producer<NetworkPersonProfileProvider> provideNetworkPersonProfileProvider;
  private final Producer<FavoritesProvider> produceFavoritesProvider;
  /**
   * Fed by ProduceChatRosterEntityTransformerFactory, so the transformer is fully produced before
   * it is handed to the provider.
   */
  private final Producer<ChatRosterEntityTransformer> produceChatRosterEntityTransformerProvider;
  private final Producer<HawkDataManager> produceHawkDataManagerProvider;

  /**
   * The network helper and person profile producers arrive as plain Producer instances and the
   * other four as concrete session producer classes, and all six are wrapped the same way.
   */
  private SessionProductionModule_ProduceChatRosterProviderFactory(SessionProductionModule module,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider,
      Producer provideNetworkHelperProvider,
      SessionProductionModule_ProduceNetworkGroupProviderFactory produceNetworkGroupProvider,
      Producer provideNetworkPersonProfileProvider,
      SessionProductionModule_ProduceFavoritesProviderFactory produceFavoritesProvider,
      SessionProductionModule_ProduceChatRosterEntityTransformerFactory produceChatRosterEntityTransformerProvider,
      SessionProductionModule_ProduceHawkDataManagerFactory produceHawkDataManagerProvider) {
    // The monitor provider goes first, then a token named after this class, then the executor
    // provider on which callProducesMethod will run.
    super(productionComponentMonitorProvider, ProducerToken.create(SessionProductionModule_ProduceChatRosterProviderFactory.class), productionExecutorProvider);
    this.module = module;
    this.provideNetworkHelperProvider = Producers.nonCancellationPropagatingViewOf(provideNetworkHelperProvider);
    this.produceNetworkGroupProvider = Producers.nonCancellationPropagatingViewOf(produceNetworkGroupProvider);
    this.provideNetworkPersonProfileProvider = Producers.nonCancellationPropagatingViewOf(provideNetworkPersonProfileProvider);
    this.produceFavoritesProvider = Producers.nonCancellationPropagatingViewOf(produceFavoritesProvider);
    this.produceChatRosterEntityTransformerProvider = Producers.nonCancellationPropagatingViewOf(produceChatRosterEntityTransformerProvider);
    this.produceHawkDataManagerProvider = Producers.nonCancellationPropagatingViewOf(produceHawkDataManagerProvider);
  }

  /**
   * Forwards its nine arguments to the private constructor in the same order.
   */
  public static SessionProductionModule_ProduceChatRosterProviderFactory create(
      SessionProductionModule module,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider,
      Producer provideNetworkHelperProvider,
      SessionProductionModule_ProduceNetworkGroupProviderFactory produceNetworkGroupProvider,
      Producer provideNetworkPersonProfileProvider,
      SessionProductionModule_ProduceFavoritesProviderFactory produceFavoritesProvider,
      SessionProductionModule_ProduceChatRosterEntityTransformerFactory produceChatRosterEntityTransformerProvider,
      SessionProductionModule_ProduceHawkDataManagerFactory produceHawkDataManagerProvider) {
    return new SessionProductionModule_ProduceChatRosterProviderFactory(module, productionExecutorProvider, productionComponentMonitorProvider, provideNetworkHelperProvider, produceNetworkGroupProvider, provideNetworkPersonProfileProvider, produceFavoritesProvider, produceChatRosterEntityTransformerProvider, produceHawkDataManagerProvider);
  }

  // Builds the product from the collected dependencies.
  @Override
  public ListenableFuture callProducesMethod(Object input) throws Exception {
    // Indices follow the allAsList order: 0 network helper, 1 network group provider, 2 person
    // profile provider, 3 favorites, 4 transformer and 5 hawk data manager. Changing one side
    // alone makes a cast fail with ClassCastException and fails the product.
    List args = (List) input;
    com.obsaza.data.provider.NetworkHelper networkHelper = (com.obsaza.data.provider.NetworkHelper) args.get(0);
    com.obsaza.data.provider.NetworkGroupProvider networkGroupProvider = (com.obsaza.data.provider.NetworkGroupProvider) args.get(1);
    com.obsaza.data.provider.NetworkPersonProfileProvider networkPersonProfileProvider = (com.obsaza.data.provider.NetworkPersonProfileProvider) args.get(2);
    com.obsaza.data.provider.FavoritesProvider favoritesProvider = (com.obsaza.data.provider.FavoritesProvider) args.get(3);
    ChatRosterEntityTransformer chatRosterEntityTransformer = (ChatRosterEntityTransformer) args.get(4);
    com.obsaza.sdk.xmpp.HawkDataManager hawkDataManager = (com.obsaza.sdk.xmpp.HawkDataManager) args.get(5);
    // The provider's constructor arguments follow the same order as the indices, so the list, the
    // unpacking and this call stay aligned.
    return Futures.immediateFuture(new ChatRosterProvider(networkHelper, networkGroupProvider, networkPersonProfileProvider, favoritesProvider, chatRosterEntityTransformer, hawkDataManager));
  }

  // Collects the dependencies.
  @Override
  protected ListenableFuture<List<Object>> collectDependencies() {
    // A failure or cancellation in any of the six upstream futures ends the combined future the
    // same way, and callProducesMethod is then not run.
    return Futures.allAsList(provideNetworkHelperProvider.get(), produceNetworkGroupProvider.get(), provideNetworkPersonProfileProvider.get(), produceFavoritesProvider.get(), produceChatRosterEntityTransformerProvider.get(), produceHawkDataManagerProvider.get());
  }
}
