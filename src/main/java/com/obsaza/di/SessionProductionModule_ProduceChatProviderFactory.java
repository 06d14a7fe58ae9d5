/*
 * Supplies the session's ChatProvider to the Dagger producer graph and is the widest node here: it
 * waits on twenty-four upstream producers. These include the chat message boundary producer and
 * the chat-server-connected event subject producer defined alongside it. collectDependencies
 * merges their futures with Futures.allAsList, and the base class hands the completed list to
 * callProducesMethod. That method unpacks the list by index, passes every value to a
 * ChatProvider.Builder, calls build and returns a future taken from the builder. The chat provider
 * therefore becomes available when that builder future completes, not simply when the dependencies
 * do.
 */
package com.obsaza.di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.boundary.ChatMessageBoundary;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.data.provider.ChatApi;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.MutedChatsProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.PresenceProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.model.ChatSettings;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.RealtimeApi;
import com.obsaza.sdk.event.ChatServerConnectedEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.HawkDataManager;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.sdk.xmpp.XmppTransportProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.OSActivityLifeCycleCallbacks;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceChatProviderFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;
  /**
   * All twenty-four dependency fields follow one pattern: each wraps the producer passed to the
   * constructor in a non-cancellation-propagating view. If this producer's pending work is
   * cancelled, the upstream producers are not cancelled through it.
   */
  private final Producer<Context> provideContextProvider;
  private final Producer<AccountInfo> provideAccountInfoProvider;
  private final Producer<SignedInPerson> produceSignedInPersonProvider;
  /**
   * The element type is declared here, but callProducesMethod casts the list entry to a raw
   * PublishSubject. Because of erasure, only the subject class is checked at that point, not its
   * event type.
   */
  private final Producer<PublishSubject<PersonRealtimeDataChangeEvent>> producePersonRealtimeDataChangeEventSubjectProvider;
  private final Producer<NetworkHelper> provideNetworkHelperProvider;
  private final Producer<FavoritesProvider> produceFavoritesProvider;
  private final Producer<NetworkGroupProvider> produceNetworkGroupProvider;
  private final Producer<FeatureEnablementInformation> produceFeatureEnablementInformationProvider;
  private final Producer<XmppTransportProvider> produceXmppTransportServiceProvider;
  private final Producer<PresenceProvider> producePresenceProvider;
  private final Producer<OSActivityLifeCycleCallbacks> provideLifecycleCallbacksProvider;
  private final Producer<ObjectMapper> provideObjectMapperProvider;
  private final Producer<FeatureTogglesProvider> produceFeatureTogglesProvider;
  private final Producer<BadgesRepository> produceBadgeRepositoryProvider;
  private final Producer<NetworkPersonProfileProvider> provideNetworkPersonProfileProvider;
  private final Producer<HawkDataManager> produceHawkDataManagerProvider;
  /**
   * Fed by the ProduceChatMessageBoundaryFactory producer, which itself depends on the signed-in
   * person, object mapper, users API, JID reader and lightweight person boundary. The signed-in
   * person, object mapper and lightweight person boundary also appear as direct dependencies of
   * this class.
   */
  private final Producer<ChatMessageBoundary> produceChatMessageBoundaryProvider;
  private final Producer<UserBoundary.LightweightPersonBoundary> produceLightweightPersonBoundaryProvider;
  private final Producer<RealtimeApi> provideRealtimeApiProvider;
  private final Producer<ChatApi> provideChatApiProvider;
  private final Producer<RealtimeDataManager> produceRealtimeDataManagerProvider;
  /**
   * Fed by the ProduceChatServerConnectedEventSubjectFactory producer, which has no dependencies
   * and creates a new PublishSubject when it runs.
   */
  private final Producer<PublishSubject<ChatServerConnectedEvent>> produceChatServerConnectedEventSubjectProvider;
  private final Producer<MutedChatsProvider> produceMutedChatsProvider;
  private final Producer<ChatSettings> produceChatSettingsProvider;

  /**
   * Some parameters are typed as concrete session producer classes and others as plain Producer.
   * The constructor treats them all the same way, wrapping each one before storing it.
   */
  private SessionProductionModule_ProduceChatProviderFactory(SessionProductionModule module,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider,
      Producer provideContextProvider,
      Producer provideAccountInfoProvider,
      SessionProductionModule_ProduceSignedInPersonFactory produceSignedInPersonProvider,
      SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory producePersonRealtimeDataChangeEventSubjectProvider,
      Producer provideNetworkHelperProvider,
      SessionProductionModule_ProduceFavoritesProviderFactory produceFavoritesProvider,
      SessionProductionModule_ProduceNetworkGroupProviderFactory produceNetworkGroupProvider,
      SessionProductionModule_ProduceFeatureEnablementInformationFactory produceFeatureEnablementInformationProvider,
      SessionProductionModule_ProduceXmppTransportServiceFactory produceXmppTransportServiceProvider,
      SessionProductionModule_ProducePresenceProviderFactory producePresenceProvider,
      Producer provideLifecycleCallbacksProvider,
      Producer provideObjectMapperProvider,
      SessionProductionModule_ProduceFeatureTogglesProviderFactory produceFeatureTogglesProvider,
      SessionProductionModule_ProduceBadgeRepositoryFactory produceBadgeRepositoryProvider,
      Producer provideNetworkPersonProfileProvider,
      SessionProductionModule_ProduceHawkDataManagerFactory produceHawkDataManagerProvider,
      SessionProductionModule_ProduceChatMessageBoundaryFactory produceChatMessageBoundaryProvider,
      Producer produceLightweightPersonBoundaryProvider,
      SessionProductionModule_ProduceRealtimeApiFactory provideRealtimeApiProvider,
      Producer provideChatApiProvider,
      SessionProductionModule_ProduceRealtimeDataManagerFactory produceRealtimeDataManagerProvider,
      SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory produceChatServerConnectedEventSubjectProvider,
      SessionProductionModule_ProduceMutedChatsProviderFactory produceMutedChatsProvider,
      SessionProductionModule_ProduceChatSettingsFactory produceChatSettingsProvider) {
    // In the superclass call the component monitor provider comes first and the executor provider
    // last, the reverse of their order in this constructor's parameters. The token names this
    // class for monitoring.
    super(productionComponentMonitorProvider, ProducerToken.create(SessionProductionModule_ProduceChatProviderFactory.class), productionExecutorProvider);
    this.module = module;
    this.provideContextProvider = Producers.nonCancellationPropagatingViewOf(provideContextProvider);
    this.provideAccountInfoProvider = Producers.nonCancellationPropagatingViewOf(provideAccountInfoProvider);
    this.produceSignedInPersonProvider = Producers.nonCancellationPropagatingViewOf(produceSignedInPersonProvider);
    this.producePersonRealtimeDataChangeEventSubjectProvider = Producers.nonCancellationPropagatingViewOf(producePersonRealtimeDataChangeEventSubjectProvider);
    this.provideNetworkHelperProvider = Producers.nonCancellationPropagatingViewOf(provideNetworkHelperProvider);
    this.produceFavoritesProvider = Producers.nonCancellationPropagatingViewOf(produceFavoritesProvider);
    this.produceNetworkGroupProvider = Producers.nonCancellationPropagatingViewOf(produceNetworkGroupProvider);
    this.produceFeatureEnablementInformationProvider = Producers.nonCancellationPropagatingViewOf(produceFeatureEnablementInformationProvider);
    this.produceXmppTransportServiceProvider = Producers.nonCancellationPropagatingViewOf(produceXmppTransportServiceProvider);
    this.producePresenceProvider = Producers.nonCancellationPropagatingViewOf(producePresenceProvider);
    this.provideLifecycleCallbacksProvider = Producers.nonCancellationPropagatingViewOf(provideLifecycleCallbacksProvider);
    this.provideObjectMapperProvider = Producers.nonCancellationPropagatingViewOf(provideObjectMapperProvider);
    this.produceFeatureTogglesProvider = Producers.nonCancellationPropagatingViewOf(produceFeatureTogglesProvider);
    this.produceBadgeRepositoryProvider = Producers.nonCancellationPropagatingViewOf(produceBadgeRepositoryProvider);
    this.provideNetworkPersonProfileProvider = Producers.nonCancellationPropagatingViewOf(provideNetworkPersonProfileProvider);
    this.produceHawkDataManagerProvider = Producers.nonCancellationPropagatingViewOf(produceHawkDataManagerProvider);
    this.produceChatMessageBoundaryProvider = Producers.nonCancellationPropagatingViewOf(produceChatMessageBoundaryProvider);
    this.produceLightweightPersonBoundaryProvider = Producers.nonCancellationPropagatingViewOf(produceLightweightPersonBoundaryProvider);
    this.provideRealtimeApiProvider = Producers.nonCancellationPropagatingViewOf(provideRealtimeApiProvider);
    this.provideChatApiProvider = Producers.nonCancellationPropagatingViewOf(provideChatApiProvider);
    this.produceRealtimeDataManagerProvider = Producers.nonCancellationPropagatingViewOf(produceRealtimeDataManagerProvider);
    this.produceChatServerConnectedEventSubjectProvider = Producers.nonCancellationPropagatingViewOf(produceChatServerConnectedEventSubjectProvider);
    this.produceMutedChatsProvider = Producers.nonCancellationPropagatingViewOf(produceMutedChatsProvider);
    this.produceChatSettingsProvider = Producers.nonCancellationPropagatingViewOf(produceChatSettingsProvider);
  }

  /**
   * Takes the same twenty-seven arguments as the private constructor, in the same order, and
   * passes them straight through. Callers must keep that order, because many parameters share the
   * raw Producer type and a swap between them would still compile.
   */
  public static SessionProductionModule_ProduceChatProviderFactory create(SessionProductionModule module,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider,
      Producer provideContextProvider,
      Producer provideAccountInfoProvider,
      SessionProductionModule_ProduceSignedInPersonFactory produceSignedInPersonProvider,
      SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory producePersonRealtimeDataChangeEventSubjectProvider,
      Producer provideNetworkHelperProvider,
      SessionProductionModule_ProduceFavoritesProviderFactory produceFavoritesProvider,
      SessionProductionModule_ProduceNetworkGroupProviderFactory produceNetworkGroupProvider,
      SessionProductionModule_ProduceFeatureEnablementInformationFactory produceFeatureEnablementInformationProvider,
      SessionProductionModule_ProduceXmppTransportServiceFactory produceXmppTransportServiceProvider,
      SessionProductionModule_ProducePresenceProviderFactory producePresenceProvider,
      Producer provideLifecycleCallbacksProvider,
      Producer provideObjectMapperProvider,
      SessionProductionModule_ProduceFeatureTogglesProviderFactory produceFeatureTogglesProvider,
      SessionProductionModule_ProduceBadgeRepositoryFactory produceBadgeRepositoryProvider,
      Producer provideNetworkPersonProfileProvider,
      SessionProductionModule_ProduceHawkDataManagerFactory produceHawkDataManagerProvider,
      SessionProductionModule_ProduceChatMessageBoundaryFactory produceChatMessageBoundaryProvider,
      Producer produceLightweightPersonBoundaryProvider,
      SessionProductionModule_ProduceRealtimeApiFactory provideRealtimeApiProvider,
      Producer provideChatApiProvider,
      SessionProductionModule_ProduceRealtimeDataManagerFactory produceRealtimeDataManagerProvider,
      SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory produceChatServerConnectedEventSubjectProvider,
      SessionProductionModule_ProduceMutedChatsProviderFactory produceMutedChatsProvider,
      SessionProductionModule_ProduceChatSettingsFactory produceChatSettingsProvider) {
    return new SessionProductionModule_ProduceChatProviderFactory(module, productionExecutorProvider, productionComponentMonitorProvider, provideContextProvider, provideAccountInfoProvider, produceSignedInPersonProvider, producePersonRealtimeDataChangeEventSubjectProvider, provideNetworkHelperProvider, produceFavoritesProvider, produceNetworkGroupProvider, produceFeatureEnablementInformationProvider, produceXmppTransportServiceProvider, producePresenceProvider, provideLifecycleCallbacksProvider, provideObjectMapperProvider, produceFeatureTogglesProvider, produceBadgeRepositoryProvider, provideNetworkPersonProfileProvider, produceHawkDataManagerProvider, produceChatMessageBoundaryProvider, produceLightweightPersonBoundaryProvider, provideRealtimeApiProvider, provideChatApiProvider, produceRealtimeDataManagerProvider, produceChatServerConnectedEventSubjectProvider, produceMutedChatsProvider, produceChatSettingsProvider);
  }

  // Builds the product from the collected dependencies; the chat provider arrives through the builder's future.
  @Override
  public ListenableFuture callProducesMethod(Object input) throws Exception {
    // Each index below matches the position of the corresponding future in the allAsList call in
    // collectDependencies, from 0 for the context to 23 for the chat settings. Adding a dependency
    // means updating both places; otherwise a cast throws ClassCastException and the chat provider
    // future fails.
    List args = (List) input;
    android.content.Context context = (android.content.Context) args.get(0);
    AccountInfo accountInfo = (AccountInfo) args.get(1);
    com.obsaza.data.provider.SignedInPerson signedInPerson = (com.obsaza.data.provider.SignedInPerson) args.get(2);
    // The raw PublishSubject casts here and at index 21 accept any subject, so swapping the two
    // event subjects' positions would not be caught by these casts.
    PublishSubject personRealtimeDataChangeEventSubject = (PublishSubject) args.get(3);
    com.obsaza.data.provider.NetworkHelper networkHelper = (com.obsaza.data.provider.NetworkHelper) args.get(4);
    com.obsaza.data.provider.FavoritesProvider favoritesProvider = (com.obsaza.data.provider.FavoritesProvider) args.get(5);
    com.obsaza.data.provider.NetworkGroupProvider networkGroupProvider = (com.obsaza.data.provider.NetworkGroupProvider) args.get(6);
    com.obsaza.util.FeatureEnablementInformation featureEnablementInformation = (com.obsaza.util.FeatureEnablementInformation) args.get(7);
    // The XmppTransportProvider at index 8 comes from the ProduceXmppTransportServiceFactory
    // producer, whose name differs from the product type.
    com.obsaza.sdk.xmpp.XmppTransportProvider xmppTransportProvider = (com.obsaza.sdk.xmpp.XmppTransportProvider) args.get(8);
    com.obsaza.data.provider.PresenceProvider presenceProvider = (com.obsaza.data.provider.PresenceProvider) args.get(9);
    com.obsaza.util.OSActivityLifeCycleCallbacks lifeCycleCallbacks = (com.obsaza.util.OSActivityLifeCycleCallbacks) args.get(10);
    com.fasterxml.jackson.databind.ObjectMapper objectMapper = (com.fasterxml.jackson.databind.ObjectMapper) args.get(11);
    com.obsaza.data.provider.FeatureTogglesProvider featureTogglesProvider = (com.obsaza.data.provider.FeatureTogglesProvider) args.get(12);
    com.obsaza.feature.badges.BadgesRepository badgesRepository = (com.obsaza.feature.badges.BadgesRepository) args.get(13);
    com.obsaza.data.provider.NetworkPersonProfileProvider networkPersonProfileProvider = (com.obsaza.data.provider.NetworkPersonProfileProvider) args.get(14);
    com.obsaza.sdk.xmpp.HawkDataManager hawkDataManager = (com.obsaza.sdk.xmpp.HawkDataManager) args.get(15);
    // Index 16 is the boundary from the ChatMessageBoundary producer, which completes only after
    // that producer's own five dependencies have completed.
    ChatMessageBoundary chatMessageBoundary = (ChatMessageBoundary) args.get(16);
    com.obsaza.boundary.UserBoundary.LightweightPersonBoundary lightweightPersonBoundary = (com.obsaza.boundary.UserBoundary.LightweightPersonBoundary) args.get(17);
    com.obsaza.sdk.RealtimeApi realtimeApi = (com.obsaza.sdk.RealtimeApi) args.get(18);
    com.obsaza.data.provider.ChatApi chatApi = (com.obsaza.data.provider.ChatApi) args.get(19);
    RealtimeDataManager realtimeDataManager = (RealtimeDataManager) args.get(20);
    PublishSubject chatServerConnectedEventSubject = (PublishSubject) args.get(21);
    MutedChatsProvider mutedChatsProvider = (MutedChatsProvider) args.get(22);
    ChatSettings chatSettings = (ChatSettings) args.get(23);
    // The builder constructor takes all twenty-four values positionally, in index order 0 through
    // 23. The same order therefore has to hold across collectDependencies, the unpacking above and
    // this call.
    ChatProvider.Builder builder = new ChatProvider.Builder(context, accountInfo, signedInPerson, personRealtimeDataChangeEventSubject, networkHelper, favoritesProvider, networkGroupProvider, featureEnablementInformation, xmppTransportProvider, presenceProvider, lifeCycleCallbacks, objectMapper, featureTogglesProvider, badgesRepository, networkPersonProfileProvider, hawkDataManager, chatMessageBoundary, lightweightPersonBoundary, realtimeApi, chatApi, realtimeDataManager, chatServerConnectedEventSubject, mutedChatsProvider, chatSettings);
    // build runs first and the builder's future is read afterwards. The producer's result is that
    // future, not build's return value.
    builder.build();
    // The sibling producers wrap their product in Futures.immediateFuture; this one returns the
    // future obtained from the builder instead. The ChatProvider binding therefore stays pending
    // until that future completes, and it fails if that future fails.
    return builder.getChatProviderFuture();
  }

  // Collects the dependencies.
  @Override
  protected ListenableFuture<List<Object>> collectDependencies() {
    // allAsList keeps argument order in its result list and fails as soon as any input fails.
    // callProducesMethod therefore runs only after all twenty-four dependencies have succeeded.
    return Futures.allAsList(provideContextProvider.get(), provideAccountInfoProvider.get(), produceSignedInPersonProvider.get(), producePersonRealtimeDataChangeEventSubjectProvider.get(), provideNetworkHelperProvider.get(), produceFavoritesProvider.get(), produceNetworkGroupProvider.get(), produceFeatureEnablementInformationProvider.get(), produceXmppTransportServiceProvider.get(), producePresenceProvider.get(), provideLifecycleCallbacksProvider.get(), provideObjectMapperProvider.get(), produceFeatureTogglesProvider.get(), produceBadgeRepositoryProvider.get(), provideNetworkPersonProfileProvider.get(), produceHawkDataManagerProvider.get(), produceChatMessageBoundaryProvider.get(), produceLightweightPersonBoundaryProvider.get(), provideRealtimeApiProvider.get(), provideChatApiProvider.get(), produceRealtimeDataManagerProvider.get(), produceChatServerConnectedEventSubjectProvider.get(), produceMutedChatsProvider.get(), produceChatSettingsProvider.get());
  }
}
