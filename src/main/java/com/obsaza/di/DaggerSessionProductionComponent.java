/*
 * Builds a Dagger producer graph for one signed-in session. The Builder collects a session
 * production module, a platform API client module and a parent account-info component, and build()
 * passes them to SessionProductionComponentImpl, whose initialize wires its asynchronous producers
 * in dependency order. Objects owned by the parent component reach the graph through small
 * Provider classes that cast the parent to its concrete implementation. Platform SDK API clients
 * come from the platform module, each memoized with SingleCheck. The session component returns
 * feature-enablement information as a future and can create language child components, which read
 * the session's bindings through static accessors so both graphs share the executor, the monitor
 * and the upstream producers.
 */
package com.obsaza.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.calsanex.sdk.v2.api.AuthorizationApiAsync;
import com.calsanex.sdk.v2.api.BadgesApi;
import com.calsanex.sdk.v2.api.ConversationsApi;
import com.calsanex.sdk.v2.api.FaxApi;
import com.calsanex.sdk.v2.api.LanguagesApi;
import com.calsanex.sdk.v2.api.PresenceApi;
import com.calsanex.sdk.v2.api.PresenceApiAsync;
import com.calsanex.sdk.v2.api.SearchApi;
import com.calsanex.sdk.v2.api.StationsApi;
import com.calsanex.sdk.v2.api.TokensApi;
import com.calsanex.sdk.v2.api.UserRecordingsApi;
import com.calsanex.sdk.v2.api.UsersApi;
import com.obsaza.analytics.impl.firebase.FirebaseAnalyticsReporter;
import com.obsaza.analytics.impl.firebase.FirebaseAnalyticsReporter_Factory;
import com.obsaza.api.PlatformApiOkHttpInterceptor;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.boundary.GeolocationBoundary_Factory;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.data.provider.ChatApi;
import com.obsaza.data.provider.ChatApiDataProvider;
import com.obsaza.data.provider.ChatApiDataProvider_Factory;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.SignedInAccountInfoProvider;
import com.obsaza.data.transformer.SettingsTransformer;
import com.obsaza.data.transformer.SettingsTransformer_Factory;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.model.Person;
import com.obsaza.sdk.xmpp.HawkNotificationTopicManager;
import com.obsaza.sdk.xmpp.HawkNotificationTopicManager_Factory;
import com.obsaza.sdk.xmpp.JidReader;
import com.obsaza.sdk.xmpp.JidReader_Factory;
import com.obsaza.service.geolocation.GeolocationManager;
import com.obsaza.util.AESSessionBasedEncryption_Factory;
import com.obsaza.util.ExternalActionProvider;
import com.obsaza.util.ExternalActionProvider_Factory;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.LogoutProvider;
import com.obsaza.util.OSActivityLifeCycleCallbacks;
import com.obsaza.util.SessionFileManager;
import com.obsaza.util.SessionFileManager_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;
import dagger.internal.SetFactory;
import dagger.internal.SingleCheck;
import dagger.producers.Producer;
import dagger.producers.internal.CancellationListener;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProductionComponentMonitor;

import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.Executor;

import javax.inject.Provider;

/**
 * Serves only as a holder for builder() and the nested implementation classes; nothing is ever
 * stored at this level.
 */
public final class DaggerSessionProductionComponent {
  /**
   * Private, so the outer class is never instantiated and all construction goes through builder().
   */
  private DaggerSessionProductionComponent() {}

  /**
   * Each call returns a fresh Builder with every field null, so all three setters must be called
   * before build() succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three inputs the session graph needs; build() only reads the fields and never
   * clears them, so one Builder can be reused.
   */
  public static final class Builder {
    /**
     * Held only until build(); the component passes this module to every SessionProductionModule
     * factory during initialization and does not keep it as a field.
     */
    private SessionProductionModule sessionProductionModule;

    /**
     * Also kept by the built component, because each language child component later builds its
     * LanguagesApi client from this same module.
     */
    private PlatformApiClientModule platformApiClientModule;

    /**
     * Parent graph from which account info, network helper, preferences, context and the other
     * shared objects are read. It must be the concrete DaggerAccountInfoProvisionComponent
     * implementation, since every bridging provider casts it.
     */
    private AccountInfoProvisionComponent accountInfoProvisionComponent;

    // The argument is not used.
    Builder(int ignored) {
      // Delegates to the private no-argument constructor, so a Builder made this way starts with
      // every field null, exactly like one from builder().
      this();
    }

    private Builder() {}

    /**
     * Setters return the builder, so calls can be chained. This setter and platformApiClientModule
     * store the argument without the Preconditions.checkNotNull pass that accountInfoProvisionComponent
     * applies.
     */
    public final Builder sessionProductionModule(SessionProductionModule sessionProductionModule) {
      this.sessionProductionModule = sessionProductionModule;
      return this;
    }

    public final Builder platformApiClientModule(PlatformApiClientModule platformApiClientModule) {
      this.platformApiClientModule = platformApiClientModule;
      return this;
    }

    public final Builder accountInfoProvisionComponent(
        AccountInfoProvisionComponent accountInfoProvisionComponent) {
      // Rejects null immediately with a NullPointerException, so a missing parent is reported at
      // the call site rather than later in build().
      Preconditions.checkNotNull(accountInfoProvisionComponent);
      this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      return this;
    }

    /**
     * May be called more than once; each call builds an independent component graph, with its own
     * memoized instances, over the same module and parent objects, because no field is reset.
     */
    public final SessionProductionComponent build() {
      // Each check throws if the matching setter was never called or, for the two modules, was
      // called with null. The parent is checked again here because a caller may skip its setter
      // entirely.
      Preconditions.checkBuilderRequirement(sessionProductionModule, SessionProductionModule.class);
      Preconditions.checkBuilderRequirement(platformApiClientModule, PlatformApiClientModule.class);
      Preconditions.checkBuilderRequirement(accountInfoProvisionComponent, AccountInfoProvisionComponent.class);
      // The session module goes only to the constructor, which uses it during initialization and
      // keeps no reference to it afterwards.
      return new SessionProductionComponentImpl(sessionProductionModule, platformApiClientModule, accountInfoProvisionComponent);
    }
  }

  /**
   * Holds the session's producer graph. It implements CancellationListener so that cancelling a
   * future taken from the feature-enablement entry-point view reaches onProducerFutureCancelled,
   * which then cancels every producer this component owns.
   */
  private static final class SessionProductionComponentImpl implements SessionProductionComponent, CancellationListener {
    /**
     * Stored for language child components, which read it through getPlatformApiClientModule to
     * build their own LanguagesApi client.
     */
    private final PlatformApiClientModule platformApiClientModule;

    private final AccountInfoProvisionComponent accountInfoProvisionComponent;

    /**
     * Self-reference assigned by a field initializer, which runs before the constructor body.
     * initialize can therefore hand it to the monitor factory, and createLanguageComponent can
     * pass it to each child.
     */
    private final SessionProductionComponentImpl sessionProductionComponentImpl = this;

    /**
     * Memoized with DoubleCheck, so every producer in this graph and in every language child
     * receives the same Executor instance.
     */
    private Provider<Executor> executorProvider;

    /**
     * One ProductionComponentMonitor per component, built from this component and an empty set of
     * monitor factories; it is passed with the executor to every module factory.
     */
    private Provider<ProductionComponentMonitor> monitorProvider;

    /**
     * Account info from the parent, wrapped as a producer. It is the first input of the signed-in
     * person and is also read by the XMPP transport, chat provider and realtime API producers.
     */
    private Producer<AccountInfo> accountInfoProvider;

    /**
     * The Provider form is kept because the session response, the session encryption helper and
     * the chat API data provider take Provider<NetworkHelper>. The asynchronous factories use
     * networkHelperProvider2 instead.
     */
    private Provider<NetworkHelper> networkHelperProvider;

    private Producer<NetworkHelper> networkHelperProvider2;

    /**
     * SingleCheck-memoized. This Provider form feeds HawkNotificationTopicManager directly, while
     * the Producer form in rxRequestFactoryProvider2 feeds the module factories and the language
     * children.
     */
    private Provider<RxApiRequest.Factory> rxRequestFactoryProvider;

    private Producer<RxApiRequest.Factory> rxRequestFactoryProvider2;

    /**
     * Signed-in person, built from account info, the network helper and the request factory. It is
     * a root input that feature enablement, favorites, realtime data, chat and composite session
     * info all wait on.
     */
    private SessionProductionModule_ProduceSignedInPersonFactory personResponseFactoryProvider2;

    private Producer<UsersApi> provideUsersApiProvider;

    /**
     * The Provider form feeds ChatApiDataProvider; the Producer form below feeds the module
     * factories and is read by language children.
     */
    private Provider<SharedPreferences> getSharedPreferencesProvider;

    private Producer<SharedPreferences> getSharedPreferencesProvider2;

    /**
     * Geolocation model derived from shared preferences. It feeds the user response and composite
     * session info.
     */
    private SessionProductionModule_ProvidesGeolocationModelFactory geolocationModelFactoryProvider2;

    /**
     * User response, separate from the signed-in person in personResponseFactoryProvider2. It
     * needs the request factory, UsersApi and the geolocation model, and its only consumer is the
     * security-manager producer.
     */
    private SessionProductionModule_ProduceUserResponseFactory personResponseFactoryProvider3;

    /**
     * Security manager built from the user response and shared preferences. It feeds feature
     * enablement and composite session info.
     */
    private SessionProductionModule_ProduceSecurityManagerFactory fieldListMapCertificateKeysAsyncFunctionProvider;

    /**
     * Feature toggles, computed from the network helper alone. Most chat, favorites, badge and
     * roster producers take them as an input.
     */
    private SessionProductionModule_ProduceFeatureTogglesProviderFactory returnBaseFeatureTogglesProvider;

    private SessionProductionModule_ProduceFeatureEnablementInformationFactory featureEnablementInformationFactoryProvider;

    /**
     * Entry-point view of the feature-enablement producer, registered with this component as its
     * cancellation listener. getFeatureEnablementInformation reads from this view, not from the
     * factory field.
     */
    private Producer<FeatureEnablementInformation> featureEnablementInformationEntryPoint;

    private Provider<ObjectMapper> returnObjectMapperProvider;

    private Producer<ObjectMapper> returnObjectMapperProvider2;

    /**
     * Kept only as a Provider, because its single consumer, the session-response factory, takes
     * Provider<GeolocationManager>.
     */
    private Provider<GeolocationManager> returnGeolocationManagerProvider;

    /**
     * The Provider form feeds SessionFileManager and ChatApiDataProvider; the Producer form feeds
     * module factories and the language child's localization manager.
     */
    private Provider<Context> returnContextProvider;

    private Producer<Context> returnContextProvider2;

    /**
     * One SessionFileManager per component (DoubleCheck), built from the context, the object
     * mapper and an AES session encryption helper that is itself DoubleCheck-memoized over the
     * network helper.
     */
    private Producer<SessionFileManager> sessionFileManagerProvider2;

    /**
     * Session response, built from a mix of Provider and Producer inputs. It feeds the field
     * config manager and the directed search field paths.
     */
    private SessionProductionModule_ProduceSessionResponseFactory sessionResponseFactoryProvider2;

    private SessionProductionModule_ProduceFieldConfigManagerFactory fieldConfigManagerFactoryProvider2;

    /**
     * Publish subject for person realtime-data change events, produced with no inputs other than
     * the executor and monitor. The Hawk data manager, chat provider and composite session info
     * each take it.
     */
    private SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory publishSubjectProvider;

    private SessionProductionModule_ProduceFavoritesProviderFactory favoritesProviderFactoryProvider2;

    private Producer<JidReader> jidReaderProvider2;

    private Producer<PublishSubject<NetworkRequestInProgressEvent>> networkRequestInProgressEventSubjectProvider2;

    private Producer<PublishSubject<NetworkRequestsCompletedEvent>> networkRequestsCompletedEventSubjectProvider2;

    /**
     * Network group provider. It combines context, network helper, request factory, JID reader,
     * the two network-request event subjects from the parent, and feature toggles.
     */
    private SessionProductionModule_ProduceNetworkGroupProviderFactory favoritesNetworkGroupProviderAsyncFunctionProvider;

    /**
     * Realtime data manager built only from the signed-in person. It feeds chat presence
     * definitions, Hawk data, XMPP transport, chat provider and composite session info.
     */
    private SessionProductionModule_ProduceRealtimeDataManagerFactory fieldListMapRealtimeDataManagerAsyncFunctionProvider;

    private Producer<PresenceApiAsync> providePresenceApiAsyncProvider;

    private Producer<AuthorizationApiAsync> provideAuthorizationApiAsyncProvider;

    private SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory fieldListMapChatPresenceDefinitionProviderAsyncFunctionProvider;

    /**
     * Bridged from the parent with a null check. It is consumed by the Hawk data manager, chat
     * roster, XMPP transport and chat provider.
     */
    private Producer<NetworkPersonProfileProvider> networkPersonProfileProvider;

    /**
     * One HawkNotificationTopicManager per component (DoubleCheck). It is built from the
     * Provider-form request factory and a SingleCheck NotificationsApi client that has no field of
     * its own.
     */
    private Producer<HawkNotificationTopicManager> hawkNotificationTopicManagerProvider;

    private Producer<GeolocationBoundary> geolocationBoundaryProvider;

    private Producer<BadgesApi> provideBadgesApiProvider;

    private SessionProductionModule_ProduceBadgeRepositoryFactory signedInPersonBadgeRepositoryAsyncFunctionProvider;

    private Producer<Person.PersonDeserializer> personDeserializerProvider;

    private Producer<LogoutProvider> logoutProvider;

    /**
     * Hawk data manager, which joins notification topics, realtime data, person-change events,
     * profiles, geolocation, badges, deserialization, the signed-in person and logout.
     */
    private SessionProductionModule_ProduceHawkDataManagerFactory signedInPersonHawkDataManagerAsyncFunctionProvider;

    /**
     * Publish subject for chat-server-connected events. It is shared by the XMPP transport, the
     * chat provider and composite session info.
     */
    private SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory publishSubjectProvider2;

    /**
     * Synchronous presence client, separate from the asynchronous one in
     * providePresenceApiAsyncProvider; each has its own SingleCheck cache.
     */
    private Producer<PresenceApi> providePresenceApiProvider2;

    private SessionProductionModule_ProducePresenceProviderFactory signedInPersonChatPresenceProviderAsyncFunctionProvider;

    private SessionProductionModule_ProduceChatRosterEntityTransformerFactory chatRosterEntityTransformerProvider;

    private SessionProductionModule_ProduceChatRosterProviderFactory chatRosterProviderFactoryProvider;

    /**
     * XMPP transport service. It waits on the signed-in person, realtime data, presence
     * definitions and provider, Hawk data, the chat roster and feature enablement, among other
     * inputs.
     */
    private SessionProductionModule_ProduceXmppTransportServiceFactory xmppTransportServiceProvider;

    private Producer<OSActivityLifeCycleCallbacks> osActivityLifeCycleCallbacksProvider;

    private Producer<UserBoundary.LightweightPersonBoundary> lightweightPersonBoundaryProvider;

    private SessionProductionModule_ProduceChatMessageBoundaryFactory signedInPersonChatMessageBoundaryAsyncFunctionProvider;

    private Producer<PlatformApiOkHttpInterceptor> platformApiOkHttpInterceptorProvider;

    /**
     * Realtime API built from account info, the object mapper and the OkHttp interceptor supplied
     * by the parent.
     */
    private SessionProductionModule_ProduceRealtimeApiFactory realtimeApiFactoryProvider;

    /**
     * The app's com.obsaza.data.provider.ChatApi, obtained from the parent component and
     * consumed by the chat provider. Do not confuse it with chatApiProvider2, which holds the
     * SDK's ChatApi of the same simple name.
     */
    private Producer<ChatApi> chatApiProvider;

    private Producer<SettingsTransformer> settingsTransformerProvider;

    private SessionProductionModule_ProduceMutedChatsProviderFactory signedInPersonMutedChatsProviderAsyncFunctionProvider;

    private SessionProductionModule_ProduceChatSettingsFactory chatSettingsProvider;

    /**
     * Chat provider, the widest producer in the graph. It needs the XMPP transport, presence,
     * roster-related inputs, muted chats, chat settings, the realtime API and the app ChatApi, so
     * it completes only after all of these complete.
     */
    private SessionProductionModule_ProduceChatProviderFactory signedInPersonChatProviderAsyncFunctionProvider;

    /**
     * Firebase reporter built from FirebaseAnalytics and the signed-in account info provider, both
     * bridged from the parent. Its factory is not wrapped in DoubleCheck or SingleCheck here.
     */
    private Producer<FirebaseAnalyticsReporter> firebaseAnalyticsReporterProvider;

    private SessionProductionModule_ProduceAnalyticsFactory baseAnalyticsProvider;

    /**
     * The SDK clients from here down to tokensApiProvider are each SingleCheck-memoized and
     * wrapped as producers; their only consumer is composite session info.
     */
    private Producer<FaxApi> faxApiProvider;

    private Producer<UserRecordingsApi> userRecordingsApiProvider;

    private Producer<StationsApi> stationsApiProvider;

    private Producer<ConversationsApi> conversationsApiProvider;

    private Producer<SearchApi> searchApiProvider;

    /**
     * The SDK's com.calsanex.sdk.v2.api.ChatApi, built from the platform module and consumed
     * only by composite session info.
     */
    private Producer<com.calsanex.sdk.v2.api.ChatApi> chatApiProvider2;

    private Producer<TokensApi> tokensApiProvider;

    /**
     * Ongoing presence subscription, which depends on the chat provider, favorites, the Hawk data
     * manager and activity lifecycle callbacks.
     */
    private SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory ongoingPresenceSubscriptionProviderFactoryProvider;

    /**
     * One ExternalActionProvider per component (DoubleCheck), created from a factory with no
     * dependencies.
     */
    private Producer<ExternalActionProvider> externalActionProvider2;

    /**
     * One ChatApiDataProvider per component (DoubleCheck), built from the Provider forms of
     * context, network helper and shared preferences.
     */
    private Producer<ChatApiDataProvider> chatApiDataProvider;

    /**
     * Composite session info, which gathers most of the graph, including all SDK clients, chat,
     * presence, Hawk, analytics and feature enablement. A language child's provision component
     * also waits on it.
     */
    private SessionProductionModule_ProduceCompositeSessionInfoFactory compositeSessionInfoFactoryProvider;

    /**
     * Directed search field paths, derived from the session response only. It is read by a
     * language child's localization manager.
     */
    private SessionProductionModule_ProduceDirectedSearchFieldPathsFactory compositeSessionInfoDirectedSearchFieldPathsAsyncFunctionProvider;

    SessionProductionComponentImpl(SessionProductionModule sessionProductionModuleParam,
        PlatformApiClientModule platformApiClientModuleParam,
        AccountInfoProvisionComponent accountInfoProvisionComponentParam) {
      // Stores the platform module for language children. Initialization then takes all three
      // inputs from the parameters, not from these fields.
      this.platformApiClientModule = platformApiClientModuleParam;
      this.accountInfoProvisionComponent = accountInfoProvisionComponentParam;
      initialize(sessionProductionModuleParam, platformApiClientModuleParam, accountInfoProvisionComponentParam);

    }

    /**
     * Assigns each binding field in dependency order: every create call reads fields assigned on
     * earlier lines, so moving a line above a producer it takes would hand its factory a null
     * input. Wrapping and creating factories here does not run any producer.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SessionProductionModule sessionProductionModuleParam,
        final PlatformApiClientModule platformApiClientModuleParam,
        final AccountInfoProvisionComponent accountInfoProvisionComponentParam) {
      // Memoizes the executor factory's shared instance, so one Executor serves the whole graph.
      this.executorProvider = DoubleCheck.provider(ExecutorModule_ExecutorFactory.InstanceHolder.instance());
      // The monitor factory receives this component through InstanceFactory, which is why the
      // self-reference field must already be set.
      this.monitorProvider = DoubleCheck.provider(new SessionProductionComponent_MonitoringModule_MonitorFactory(InstanceFactory.create(sessionProductionComponentImpl), SetFactory.empty()));
      // Producers.producerFromProvider gives a producer whose future completes with the bridge's
      // value, or fails if the bridge throws.
      this.accountInfoProvider = Producers.producerFromProvider(new AccountInfoProvider(accountInfoProvisionComponentParam));
      this.networkHelperProvider = new NetworkHelperProvider(accountInfoProvisionComponentParam);
      this.networkHelperProvider2 = Producers.producerFromProvider(networkHelperProvider);
      this.rxRequestFactoryProvider = SingleCheck.provider(new PlatformApiClientModule_ProvideRxRequestFactoryFactory(platformApiClientModuleParam));
      this.rxRequestFactoryProvider2 = Producers.producerFromProvider(rxRequestFactoryProvider);
      // Module factories take the executor and monitor first, followed by their inputs in the
      // order of each factory's create signature.
      this.personResponseFactoryProvider2 = SessionProductionModule_ProduceSignedInPersonFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, accountInfoProvider, networkHelperProvider2, rxRequestFactoryProvider2);
      // The UsersApi client is kept only in Producer form. It is consumed by the user response,
      // the presence provider, the chat message boundary and composite session info.
      this.provideUsersApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideUsersApiFactory(platformApiClientModuleParam)));
      this.getSharedPreferencesProvider = new SharedPreferencesProvider(accountInfoProvisionComponentParam);
      this.getSharedPreferencesProvider2 = Producers.producerFromProvider(getSharedPreferencesProvider);
      this.geolocationModelFactoryProvider2 = SessionProductionModule_ProvidesGeolocationModelFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, getSharedPreferencesProvider2);
      this.personResponseFactoryProvider3 = SessionProductionModule_ProduceUserResponseFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, rxRequestFactoryProvider2, provideUsersApiProvider, geolocationModelFactoryProvider2);
      this.fieldListMapCertificateKeysAsyncFunctionProvider = SessionProductionModule_ProduceSecurityManagerFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, personResponseFactoryProvider3, getSharedPreferencesProvider2);
      this.returnBaseFeatureTogglesProvider = SessionProductionModule_ProduceFeatureTogglesProviderFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, networkHelperProvider2);
      // Feature enablement waits on the signed-in person, the security manager, the feature
      // toggles, the network helper and shared preferences.
      this.featureEnablementInformationFactoryProvider = SessionProductionModule_ProduceFeatureEnablementInformationFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, personResponseFactoryProvider2, fieldListMapCertificateKeysAsyncFunctionProvider, returnBaseFeatureTogglesProvider, networkHelperProvider2, getSharedPreferencesProvider2);
      // Must follow the feature-enablement factory assignment; passing this makes the component
      // the listener that cancellation of the returned future reaches.
      this.featureEnablementInformationEntryPoint = featureEnablementInformationFactoryProvider.newEntryPointView(this);
      this.returnObjectMapperProvider = new ObjectMapperProvider(accountInfoProvisionComponentParam);
      this.returnObjectMapperProvider2 = Producers.producerFromProvider(returnObjectMapperProvider);
      this.returnGeolocationManagerProvider = new GeolocationManagerProvider(accountInfoProvisionComponentParam);
      this.returnContextProvider = new ContextProvider(accountInfoProvisionComponentParam);
      this.returnContextProvider2 = Producers.producerFromProvider(returnContextProvider);
      // The encryption helper is created inline and not stored, so SessionFileManager's
      // DoubleCheck is the only holder of it in this component.
      this.sessionFileManagerProvider2 = Producers.producerFromProvider(DoubleCheck.provider(new SessionFileManager_Factory(returnContextProvider, returnObjectMapperProvider, DoubleCheck.provider(new AESSessionBasedEncryption_Factory(networkHelperProvider)))));
      // Takes the network helper and geolocation manager as plain Providers but the other inputs
      // as Producers, matching this factory's create signature.
      this.sessionResponseFactoryProvider2 = SessionProductionModule_ProduceSessionResponseFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, networkHelperProvider, returnGeolocationManagerProvider, getSharedPreferencesProvider2, returnContextProvider2, sessionFileManagerProvider2);
      this.fieldConfigManagerFactoryProvider2 = SessionProductionModule_ProduceFieldConfigManagerFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, returnObjectMapperProvider2, sessionResponseFactoryProvider2);
      this.publishSubjectProvider = SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider);
      this.favoritesProviderFactoryProvider2 = SessionProductionModule_ProduceFavoritesProviderFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, networkHelperProvider2, personResponseFactoryProvider2, returnBaseFeatureTogglesProvider);
      // JidReader comes from an unscoped factory, and it is wrapped directly as a producer.
      this.jidReaderProvider2 = Producers.producerFromProvider(JidReader_Factory.create());
      this.networkRequestInProgressEventSubjectProvider2 = Producers.producerFromProvider(new NetworkRequestInProgressEventSubjectProvider(accountInfoProvisionComponentParam));
      this.networkRequestsCompletedEventSubjectProvider2 = Producers.producerFromProvider(new NetworkRequestsCompletedEventSubjectProvider(accountInfoProvisionComponentParam));
      this.favoritesNetworkGroupProviderAsyncFunctionProvider = SessionProductionModule_ProduceNetworkGroupProviderFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, returnContextProvider2, networkHelperProvider2, rxRequestFactoryProvider2, jidReaderProvider2, networkRequestInProgressEventSubjectProvider2, networkRequestsCompletedEventSubjectProvider2, returnBaseFeatureTogglesProvider);
      this.fieldListMapRealtimeDataManagerAsyncFunctionProvider = SessionProductionModule_ProduceRealtimeDataManagerFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, personResponseFactoryProvider2);
      this.providePresenceApiAsyncProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvidePresenceApiAsyncFactory(platformApiClientModuleParam)));
      this.provideAuthorizationApiAsyncProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideAuthorizationApiAsyncFactory(platformApiClientModuleParam)));
      this.fieldListMapChatPresenceDefinitionProviderAsyncFunctionProvider = SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, fieldListMapRealtimeDataManagerAsyncFunctionProvider, providePresenceApiAsyncProvider, provideAuthorizationApiAsyncProvider, returnBaseFeatureTogglesProvider);
      this.networkPersonProfileProvider = Producers.producerFromProvider(new NetworkPersonProfileProviderProvider(accountInfoProvisionComponentParam));
      // Uses the Provider-form request factory because HawkNotificationTopicManager_Factory takes
      // Providers, not Producers.
      this.hawkNotificationTopicManagerProvider = Producers.producerFromProvider(DoubleCheck.provider(new HawkNotificationTopicManager_Factory(rxRequestFactoryProvider, SingleCheck.provider(new PlatformApiClientModule_ProvideNotificationsApiFactory(platformApiClientModuleParam)))));
      this.geolocationBoundaryProvider = Producers.producerFromProvider(GeolocationBoundary_Factory.create());
      this.provideBadgesApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideBadgesApiFactory(platformApiClientModuleParam)));
      this.signedInPersonBadgeRepositoryAsyncFunctionProvider = SessionProductionModule_ProduceBadgeRepositoryFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, returnBaseFeatureTogglesProvider, provideBadgesApiProvider);
      this.personDeserializerProvider = Producers.producerFromProvider(new PersonDeserializerProvider(accountInfoProvisionComponentParam));
      this.logoutProvider = Producers.producerFromProvider(new LogoutProviderProvider(accountInfoProvisionComponentParam));
      // Needs the fields from the badge repository, the deserializer and the logout bridge, so it
      // must stay after those assignments.
      this.signedInPersonHawkDataManagerAsyncFunctionProvider = SessionProductionModule_ProduceHawkDataManagerFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, hawkNotificationTopicManagerProvider, fieldListMapRealtimeDataManagerAsyncFunctionProvider, publishSubjectProvider, networkPersonProfileProvider, geolocationBoundaryProvider, signedInPersonBadgeRepositoryAsyncFunctionProvider, personDeserializerProvider, returnObjectMapperProvider2, personResponseFactoryProvider2, logoutProvider);
      this.publishSubjectProvider2 = SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider);
      this.providePresenceApiProvider2 = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvidePresenceApiFactory(platformApiClientModuleParam)));
      this.signedInPersonChatPresenceProviderAsyncFunctionProvider = SessionProductionModule_ProducePresenceProviderFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, rxRequestFactoryProvider2, providePresenceApiProvider2, provideUsersApiProvider);
      // This factory's create signature lists its inputs first and the executor and monitor last,
      // unlike most factories here.
      this.chatRosterEntityTransformerProvider = SessionProductionModule_ProduceChatRosterEntityTransformerFactory.create(sessionProductionModuleParam, returnBaseFeatureTogglesProvider, jidReaderProvider2, returnObjectMapperProvider2, executorProvider, monitorProvider);
      this.chatRosterProviderFactoryProvider = SessionProductionModule_ProduceChatRosterProviderFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, networkHelperProvider2, favoritesNetworkGroupProviderAsyncFunctionProvider, networkPersonProfileProvider, favoritesProviderFactoryProvider2, chatRosterEntityTransformerProvider, signedInPersonHawkDataManagerAsyncFunctionProvider);
      // Assigned after the chat roster and presence provider because it takes both, and the chat
      // provider below takes this transport in turn.
      this.xmppTransportServiceProvider = SessionProductionModule_ProduceXmppTransportServiceFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, returnContextProvider2, fieldListMapRealtimeDataManagerAsyncFunctionProvider, accountInfoProvider, personResponseFactoryProvider2, fieldListMapChatPresenceDefinitionProviderAsyncFunctionProvider, returnBaseFeatureTogglesProvider, networkPersonProfileProvider, signedInPersonHawkDataManagerAsyncFunctionProvider, publishSubjectProvider2, featureEnablementInformationFactoryProvider, signedInPersonChatPresenceProviderAsyncFunctionProvider, chatRosterProviderFactoryProvider);
      this.osActivityLifeCycleCallbacksProvider = Producers.producerFromProvider(new OSActivityLifeCycleCallbacksProvider(accountInfoProvisionComponentParam));
      this.lightweightPersonBoundaryProvider = Producers.producerFromProvider(new LightweightPersonBoundaryProvider(accountInfoProvisionComponentParam));
      this.signedInPersonChatMessageBoundaryAsyncFunctionProvider = SessionProductionModule_ProduceChatMessageBoundaryFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, personResponseFactoryProvider2, returnObjectMapperProvider2, provideUsersApiProvider, jidReaderProvider2, lightweightPersonBoundaryProvider);
      this.platformApiOkHttpInterceptorProvider = Producers.producerFromProvider(new PlatformApiOkHttpInterceptorProvider(accountInfoProvisionComponentParam));
      this.realtimeApiFactoryProvider = SessionProductionModule_ProduceRealtimeApiFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, accountInfoProvider, returnObjectMapperProvider2, platformApiOkHttpInterceptorProvider);
      this.chatApiProvider = Producers.producerFromProvider(new ChatApiProvider(accountInfoProvisionComponentParam));
      this.settingsTransformerProvider = Producers.producerFromProvider(new SettingsTransformer_Factory(returnObjectMapperProvider));
      // Like the roster transformer, the muted-chats factory takes the executor and monitor after
      // its inputs.
      this.signedInPersonMutedChatsProviderAsyncFunctionProvider = SessionProductionModule_ProduceMutedChatsProviderFactory.create(sessionProductionModuleParam, returnBaseFeatureTogglesProvider, networkHelperProvider2, settingsTransformerProvider, executorProvider, monitorProvider);
      this.chatSettingsProvider = SessionProductionModule_ProduceChatSettingsFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, featureEnablementInformationFactoryProvider);
      // Placed after every producer it consumes, including the XMPP transport, the chat message
      // boundary, the realtime API, muted chats and chat settings.
      this.signedInPersonChatProviderAsyncFunctionProvider = SessionProductionModule_ProduceChatProviderFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, returnContextProvider2, accountInfoProvider, personResponseFactoryProvider2, publishSubjectProvider, networkHelperProvider2, favoritesProviderFactoryProvider2, favoritesNetworkGroupProviderAsyncFunctionProvider, featureEnablementInformationFactoryProvider, xmppTransportServiceProvider, signedInPersonChatPresenceProviderAsyncFunctionProvider, osActivityLifeCycleCallbacksProvider, returnObjectMapperProvider2, returnBaseFeatureTogglesProvider, signedInPersonBadgeRepositoryAsyncFunctionProvider, networkPersonProfileProvider, signedInPersonHawkDataManagerAsyncFunctionProvider, signedInPersonChatMessageBoundaryAsyncFunctionProvider, lightweightPersonBoundaryProvider, realtimeApiFactoryProvider, chatApiProvider, fieldListMapRealtimeDataManagerAsyncFunctionProvider, publishSubjectProvider2, signedInPersonMutedChatsProviderAsyncFunctionProvider, chatSettingsProvider);
      // Both bridges are created inline, so they have no fields and are not cancelled separately;
      // only the reporter producer is.
      this.firebaseAnalyticsReporterProvider = Producers.producerFromProvider(new FirebaseAnalyticsReporter_Factory(new FirebaseAnalyticsProvider(accountInfoProvisionComponentParam), new SignedInAccountInfoProviderProvider(accountInfoProvisionComponentParam)));
      this.baseAnalyticsProvider = SessionProductionModule_ProduceAnalyticsFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, firebaseAnalyticsReporterProvider);
      this.faxApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideFaxApiFactory(platformApiClientModuleParam)));
      this.userRecordingsApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideUserRecordingsApiFactory(platformApiClientModuleParam)));
      this.stationsApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideStationsApiFactory(platformApiClientModuleParam)));
      this.conversationsApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideConversationsApiFactory(platformApiClientModuleParam)));
      this.searchApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideSearchApiFactory(platformApiClientModuleParam)));
      this.chatApiProvider2 = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideChatApiFactory(platformApiClientModuleParam)));
      this.tokensApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideTokensApiFactory(platformApiClientModuleParam)));
      // Must follow the chat provider, which is one of its inputs.
      this.ongoingPresenceSubscriptionProviderFactoryProvider = SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, signedInPersonChatProviderAsyncFunctionProvider, favoritesProviderFactoryProvider2, signedInPersonHawkDataManagerAsyncFunctionProvider, osActivityLifeCycleCallbacksProvider);
      this.externalActionProvider2 = Producers.producerFromProvider(DoubleCheck.provider(ExternalActionProvider_Factory.create()));
      this.chatApiDataProvider = Producers.producerFromProvider(DoubleCheck.provider(new ChatApiDataProvider_Factory(returnContextProvider, networkHelperProvider, getSharedPreferencesProvider)));
      // Assigned after every producer it gathers, so it is almost the last step; only the directed
      // search field paths come later.
      this.compositeSessionInfoFactoryProvider = SessionProductionModule_ProduceCompositeSessionInfoFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, personResponseFactoryProvider2, fieldConfigManagerFactoryProvider2, signedInPersonChatProviderAsyncFunctionProvider, favoritesProviderFactoryProvider2, fieldListMapRealtimeDataManagerAsyncFunctionProvider, fieldListMapChatPresenceDefinitionProviderAsyncFunctionProvider, fieldListMapCertificateKeysAsyncFunctionProvider, baseAnalyticsProvider, rxRequestFactoryProvider2, faxApiProvider, userRecordingsApiProvider, stationsApiProvider, conversationsApiProvider, provideUsersApiProvider, searchApiProvider, chatApiProvider2, tokensApiProvider, returnBaseFeatureTogglesProvider, signedInPersonBadgeRepositoryAsyncFunctionProvider, geolocationModelFactoryProvider2, realtimeApiFactoryProvider, signedInPersonHawkDataManagerAsyncFunctionProvider, ongoingPresenceSubscriptionProviderFactoryProvider, publishSubjectProvider2, publishSubjectProvider, featureEnablementInformationFactoryProvider, externalActionProvider2, favoritesNetworkGroupProviderAsyncFunctionProvider, signedInPersonChatPresenceProviderAsyncFunctionProvider, chatApiDataProvider, chatRosterProviderFactoryProvider, chatSettingsProvider);
      this.compositeSessionInfoDirectedSearchFieldPathsAsyncFunctionProvider = SessionProductionModule_ProduceDirectedSearchFieldPathsFactory.create(sessionProductionModuleParam, executorProvider, monitorProvider, sessionResponseFactoryProvider2);
    }

    /**
     * These static accessors let LanguageProductionComponentImpl read this component's private
     * fields. They return the stored objects, so a child shares these memoized instances and
     * producers instead of building its own.
     */
    static Producer getReturnContextProvider2(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.returnContextProvider2;
    }

    static Provider getMonitorProvider(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.monitorProvider;
    }

    static PlatformApiClientModule getPlatformApiClientModule(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.platformApiClientModule;
    }

    /**
     * The language child's localization manager waits on these directed search field paths.
     */
    static SessionProductionModule_ProduceDirectedSearchFieldPathsFactory getCompositeSessionInfoDirectedSearchFieldPathsAsyncFunctionProvider(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.compositeSessionInfoDirectedSearchFieldPathsAsyncFunctionProvider;
    }

    /**
     * The language provision component in a child waits on this composite session info.
     */
    static SessionProductionModule_ProduceCompositeSessionInfoFactory getCompositeSessionInfoFactoryProvider(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.compositeSessionInfoFactoryProvider;
    }

    static SessionProductionModule_ProduceFieldConfigManagerFactory getFieldConfigManagerFactoryProvider2(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.fieldConfigManagerFactoryProvider2;
    }

    /**
     * Shared with children, so language producers run on the session's single Executor.
     */
    static Provider getExecutorProvider(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.executorProvider;
    }

    static Producer getRxRequestFactoryProvider2(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.rxRequestFactoryProvider2;
    }

    static Producer getGetSharedPreferencesProvider2(SessionProductionComponentImpl sessionProductionComponentImpl) {
      return sessionProductionComponentImpl.getSharedPreferencesProvider2;
    }

    /**
     * Each call builds a new child wired to this session's shared bindings. Only the LanguagesApi
     * client and the two language producers are created per child, so two children do not share a
     * LanguagesApi cache.
     */
    @Override
    public final LanguageProductionComponent createLanguageComponent(LanguageProductionModule languageModule) {
      return new LanguageProductionComponentImpl(sessionProductionComponentImpl, languageModule);
    }

    /**
     * Reached when a future from this component's entry-point view is cancelled. It cancels the
     * producers in the reverse order of their creation in initialize, so consumers are cancelled
     * before the producers they depend on.
     */
    @Override
    public final void onProducerFutureCancelled(boolean mayInterruptIfRunning) {
      // Covers each Producer-typed field except the entry-point view; any producer added to
      // initialize needs a matching line here to be cancelled with the others.
      Producers.cancel(compositeSessionInfoDirectedSearchFieldPathsAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(compositeSessionInfoFactoryProvider, mayInterruptIfRunning);
      Producers.cancel(chatApiDataProvider, mayInterruptIfRunning);
      Producers.cancel(externalActionProvider2, mayInterruptIfRunning);
      Producers.cancel(ongoingPresenceSubscriptionProviderFactoryProvider, mayInterruptIfRunning);
      Producers.cancel(tokensApiProvider, mayInterruptIfRunning);
      Producers.cancel(chatApiProvider2, mayInterruptIfRunning);
      Producers.cancel(searchApiProvider, mayInterruptIfRunning);
      Producers.cancel(conversationsApiProvider, mayInterruptIfRunning);
      Producers.cancel(stationsApiProvider, mayInterruptIfRunning);
      Producers.cancel(userRecordingsApiProvider, mayInterruptIfRunning);
      Producers.cancel(faxApiProvider, mayInterruptIfRunning);
      Producers.cancel(baseAnalyticsProvider, mayInterruptIfRunning);
      Producers.cancel(firebaseAnalyticsReporterProvider, mayInterruptIfRunning);
      Producers.cancel(signedInPersonChatProviderAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(chatSettingsProvider, mayInterruptIfRunning);
      Producers.cancel(signedInPersonMutedChatsProviderAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(settingsTransformerProvider, mayInterruptIfRunning);
      Producers.cancel(chatApiProvider, mayInterruptIfRunning);
      Producers.cancel(realtimeApiFactoryProvider, mayInterruptIfRunning);
      Producers.cancel(platformApiOkHttpInterceptorProvider, mayInterruptIfRunning);
      Producers.cancel(signedInPersonChatMessageBoundaryAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(lightweightPersonBoundaryProvider, mayInterruptIfRunning);
      Producers.cancel(osActivityLifeCycleCallbacksProvider, mayInterruptIfRunning);
      Producers.cancel(xmppTransportServiceProvider, mayInterruptIfRunning);
      Producers.cancel(chatRosterProviderFactoryProvider, mayInterruptIfRunning);
      Producers.cancel(chatRosterEntityTransformerProvider, mayInterruptIfRunning);
      Producers.cancel(signedInPersonChatPresenceProviderAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(providePresenceApiProvider2, mayInterruptIfRunning);
      Producers.cancel(publishSubjectProvider2, mayInterruptIfRunning);
      Producers.cancel(signedInPersonHawkDataManagerAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(logoutProvider, mayInterruptIfRunning);
      Producers.cancel(personDeserializerProvider, mayInterruptIfRunning);
      Producers.cancel(signedInPersonBadgeRepositoryAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(provideBadgesApiProvider, mayInterruptIfRunning);
      Producers.cancel(geolocationBoundaryProvider, mayInterruptIfRunning);
      Producers.cancel(hawkNotificationTopicManagerProvider, mayInterruptIfRunning);
      Producers.cancel(networkPersonProfileProvider, mayInterruptIfRunning);
      Producers.cancel(fieldListMapChatPresenceDefinitionProviderAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(provideAuthorizationApiAsyncProvider, mayInterruptIfRunning);
      Producers.cancel(providePresenceApiAsyncProvider, mayInterruptIfRunning);
      Producers.cancel(fieldListMapRealtimeDataManagerAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(favoritesNetworkGroupProviderAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(networkRequestsCompletedEventSubjectProvider2, mayInterruptIfRunning);
      Producers.cancel(networkRequestInProgressEventSubjectProvider2, mayInterruptIfRunning);
      Producers.cancel(jidReaderProvider2, mayInterruptIfRunning);
      Producers.cancel(favoritesProviderFactoryProvider2, mayInterruptIfRunning);
      Producers.cancel(publishSubjectProvider, mayInterruptIfRunning);
      Producers.cancel(fieldConfigManagerFactoryProvider2, mayInterruptIfRunning);
      Producers.cancel(sessionResponseFactoryProvider2, mayInterruptIfRunning);
      Producers.cancel(sessionFileManagerProvider2, mayInterruptIfRunning);
      Producers.cancel(returnContextProvider2, mayInterruptIfRunning);
      Producers.cancel(returnObjectMapperProvider2, mayInterruptIfRunning);
      Producers.cancel(featureEnablementInformationFactoryProvider, mayInterruptIfRunning);
      Producers.cancel(returnBaseFeatureTogglesProvider, mayInterruptIfRunning);
      Producers.cancel(fieldListMapCertificateKeysAsyncFunctionProvider, mayInterruptIfRunning);
      Producers.cancel(personResponseFactoryProvider3, mayInterruptIfRunning);
      Producers.cancel(geolocationModelFactoryProvider2, mayInterruptIfRunning);
      Producers.cancel(getSharedPreferencesProvider2, mayInterruptIfRunning);
      Producers.cancel(provideUsersApiProvider, mayInterruptIfRunning);
      Producers.cancel(personResponseFactoryProvider2, mayInterruptIfRunning);
      Producers.cancel(rxRequestFactoryProvider2, mayInterruptIfRunning);
      Producers.cancel(networkHelperProvider2, mayInterruptIfRunning);
      // The account-info producer was among the first created, so it is cancelled last.
      Producers.cancel(accountInfoProvider, mayInterruptIfRunning);
    }

    @Override
    public final ListenableFuture<FeatureEnablementInformation> getFeatureEnablementInformation() {
      return featureEnablementInformationEntryPoint.get();
    }

    /**
     * Each bridging provider below holds the parent and, on each get(), casts it to
     * DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl and calls one getter.
     * Any other AccountInfoProvisionComponent implementation therefore fails with
     * ClassCastException at the first get(), not at build().
     */
    private static final class AccountInfoProvider implements Provider<AccountInfo> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      AccountInfoProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public AccountInfo get() {
        AccountInfo accountInfo = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getAccountInfo();
        // A null from the parent throws NullPointerException here, so account info fails before
        // any consumer receives it.
        Preconditions.checkNotNull(accountInfo);
        return accountInfo;
      }
    }

    private static final class NetworkHelperProvider implements Provider<NetworkHelper> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      NetworkHelperProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public NetworkHelper get() {
        NetworkHelper networkHelper = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getNetworkHelper();
        // A null network helper is rejected here, which fails the signed-in person, feature
        // toggles and every other consumer of either form.
        Preconditions.checkNotNull(networkHelper);
        return networkHelper;
      }
    }

    private static final class SharedPreferencesProvider implements Provider<SharedPreferences> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      SharedPreferencesProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public SharedPreferences get() {
        // This bridge has no null check; whatever the parent returns is passed on to the Provider
        // and Producer consumers.
        return ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getSharedPreferences();
      }
    }

    private static final class ObjectMapperProvider implements Provider<ObjectMapper> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      ObjectMapperProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public ObjectMapper get() {
        // Returned as is from the parent; the Provider form also feeds SessionFileManager and
        // SettingsTransformer.
        return ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getObjectMapper();
      }
    }

    private static final class GeolocationManagerProvider implements Provider<GeolocationManager> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      GeolocationManagerProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public GeolocationManager get() {
        GeolocationManager geolocationManager = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getGeolocationManager();
        // A null manager is rejected here, failing the session response that takes this Provider.
        Preconditions.checkNotNull(geolocationManager);
        return geolocationManager;
      }
    }

    private static final class ContextProvider implements Provider<Context> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      ContextProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public Context get() {
        // Returned without a null check; this context reaches SessionFileManager,
        // ChatApiDataProvider and many producers.
        return ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getContext();
      }
    }

    private static final class NetworkRequestInProgressEventSubjectProvider implements Provider<PublishSubject<NetworkRequestInProgressEvent>> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      NetworkRequestInProgressEventSubjectProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public PublishSubject<NetworkRequestInProgressEvent> get() {
        PublishSubject<NetworkRequestInProgressEvent> subject = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getNetworkRequestInProgressEventPublishSubject();
        // The parent's subject is checked for null; the network group provider takes it as an
        // input.
        Preconditions.checkNotNull(subject);
        return subject;
      }
    }

    private static final class NetworkRequestsCompletedEventSubjectProvider implements Provider<PublishSubject<NetworkRequestsCompletedEvent>> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      NetworkRequestsCompletedEventSubjectProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public PublishSubject<NetworkRequestsCompletedEvent> get() {
        PublishSubject<NetworkRequestsCompletedEvent> subject = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getNetworkRequestsCompletedEventPublishSubject();
        // Null-checked like the in-progress subject; both event subjects feed only the network
        // group provider.
        Preconditions.checkNotNull(subject);
        return subject;
      }
    }

    private static final class NetworkPersonProfileProviderProvider implements Provider<NetworkPersonProfileProvider> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      NetworkPersonProfileProviderProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public NetworkPersonProfileProvider get() {
        NetworkPersonProfileProvider provider = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getNetworkPersonProfileProvider();
        // The parent's profile provider is null-checked before the four producers that take it
        // receive it.
        Preconditions.checkNotNull(provider);
        return provider;
      }
    }

    private static final class PersonDeserializerProvider implements Provider<Person.PersonDeserializer> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      PersonDeserializerProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public Person.PersonDeserializer get() {
        // Returned without a null check; only the Hawk data manager consumes the deserializer.
        return ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getPersonDeserializer();
      }
    }

    private static final class LogoutProviderProvider implements Provider<LogoutProvider> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      LogoutProviderProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public LogoutProvider get() {
        LogoutProvider provider = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getLogoutProvider();
        // Null-checked; the logout provider is consumed only by the Hawk data manager.
        Preconditions.checkNotNull(provider);
        return provider;
      }
    }

    private static final class OSActivityLifeCycleCallbacksProvider implements Provider<OSActivityLifeCycleCallbacks> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      OSActivityLifeCycleCallbacksProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public OSActivityLifeCycleCallbacks get() {
        // Returned without a null check; the chat provider and the ongoing presence subscription
        // take these callbacks.
        return ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getOSActivityLifeCycleCallbacks();
      }
    }

    private static final class LightweightPersonBoundaryProvider implements Provider<UserBoundary.LightweightPersonBoundary> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      LightweightPersonBoundaryProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public UserBoundary.LightweightPersonBoundary get() {
        UserBoundary.LightweightPersonBoundary boundary = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getLightweightPersonBoundary();
        // Null-checked; the chat message boundary and the chat provider both take this boundary.
        Preconditions.checkNotNull(boundary);
        return boundary;
      }
    }

    private static final class PlatformApiOkHttpInterceptorProvider implements Provider<PlatformApiOkHttpInterceptor> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      PlatformApiOkHttpInterceptorProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public PlatformApiOkHttpInterceptor get() {
        PlatformApiOkHttpInterceptor interceptor = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getPlatformApiOkHttpInterceptor();
        // Null-checked; the only consumer of the interceptor is the realtime API producer.
        Preconditions.checkNotNull(interceptor);
        return interceptor;
      }
    }

    private static final class ChatApiProvider implements Provider<ChatApi> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      ChatApiProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public ChatApi get() {
        // Resolves to the app's com.obsaza.data.provider.ChatApi from the parent, which only the
        // chat provider consumes.
        ChatApi api = ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getChatApi();
        Preconditions.checkNotNull(api);
        return api;
      }
    }

    private static final class FirebaseAnalyticsProvider implements Provider<FirebaseAnalytics> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      FirebaseAnalyticsProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public FirebaseAnalytics get() {
        // Returned without a null check; it is passed straight into
        // FirebaseAnalyticsReporter_Factory.
        return ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getFirebaseAnalytics();
      }
    }

    private static final class SignedInAccountInfoProviderProvider implements Provider<SignedInAccountInfoProvider> {
      private final AccountInfoProvisionComponent accountInfoProvisionComponent;

      SignedInAccountInfoProviderProvider(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        this.accountInfoProvisionComponent = accountInfoProvisionComponent;
      }

      @Override
      public SignedInAccountInfoProvider get() {
        // Returned without a null check; it is the second input of the Firebase reporter factory.
        return ((DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl) accountInfoProvisionComponent).getSignedInAccountInfoProvider();
      }
    }
  }

  /**
   * Child graph for language data. It reads the session's bindings once, in initialize, keeps no
   * reference to the session afterwards, and acts as the cancellation listener for its own entry
   * point.
   */
  private static final class LanguageProductionComponentImpl implements LanguageProductionComponent, CancellationListener {
    /**
     * Built per child from the session's platform module, so each child has its own SingleCheck
     * LanguagesApi cache.
     */
    private Producer<LanguagesApi> provideLanguagesApiProvider;

    private LanguageProductionModule_ProduceLocalizationManagerFactory localizationManagerFactoryProvider;

    private LanguageProductionModule_ProduceLanguageProvisionComponentFactory languageProvisionComponentFactoryProvider;

    /**
     * Entry-point view whose cancellation reaches this child's onProducerFutureCancelled, not the
     * session's.
     */
    private Producer<LanguageProvisionModule> languageProvisionModuleEntryPoint;

    LanguageProductionComponentImpl(SessionProductionComponentImpl sessionProductionComponentImpl,
        LanguageProductionModule languageProductionModuleParam) {
      initialize(sessionProductionComponentImpl, languageProductionModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SessionProductionComponentImpl sessionProductionComponentImpl,
        final LanguageProductionModule languageProductionModuleParam) {
      // Must be assigned first, because the localization manager below takes it as an input.
      this.provideLanguagesApiProvider = Producers.producerFromProvider(SingleCheck.provider(new PlatformApiClientModule_ProvideLanguagesApiFactory(SessionProductionComponentImpl.getPlatformApiClientModule(sessionProductionComponentImpl))));
      // The localization manager combines this child's LanguagesApi with the session's executor,
      // monitor, context, request factory, preferences, field config manager and directed search
      // field paths.
      this.localizationManagerFactoryProvider = LanguageProductionModule_ProduceLocalizationManagerFactory.create(languageProductionModuleParam, SessionProductionComponentImpl.getExecutorProvider(sessionProductionComponentImpl), SessionProductionComponentImpl.getMonitorProvider(sessionProductionComponentImpl), SessionProductionComponentImpl.getReturnContextProvider2(sessionProductionComponentImpl), SessionProductionComponentImpl.getRxRequestFactoryProvider2(sessionProductionComponentImpl), provideLanguagesApiProvider, SessionProductionComponentImpl.getGetSharedPreferencesProvider2(sessionProductionComponentImpl), SessionProductionComponentImpl.getFieldConfigManagerFactoryProvider2(sessionProductionComponentImpl), SessionProductionComponentImpl.getCompositeSessionInfoDirectedSearchFieldPathsAsyncFunctionProvider(sessionProductionComponentImpl));
      // The language provision component waits on the session's composite session info and this
      // child's localization manager.
      this.languageProvisionComponentFactoryProvider = LanguageProductionModule_ProduceLanguageProvisionComponentFactory.create(languageProductionModuleParam, SessionProductionComponentImpl.getExecutorProvider(sessionProductionComponentImpl), SessionProductionComponentImpl.getMonitorProvider(sessionProductionComponentImpl), SessionProductionComponentImpl.getCompositeSessionInfoFactoryProvider(sessionProductionComponentImpl), localizationManagerFactoryProvider);
      // Must follow the factory assignment above; the entry-point view registers this child as its
      // cancellation listener.
      this.languageProvisionModuleEntryPoint = languageProvisionComponentFactoryProvider.newEntryPointView(this);
    }

    @Override
    public final void onProducerFutureCancelled(boolean mayInterruptIfRunning) {
      // Cancels only the three producers this child created, in reverse creation order. The
      // session producers it borrowed are left running for the session and any other children.
      Producers.cancel(languageProvisionComponentFactoryProvider, mayInterruptIfRunning);
      Producers.cancel(localizationManagerFactoryProvider, mayInterruptIfRunning);
      Producers.cancel(provideLanguagesApiProvider, mayInterruptIfRunning);
    }

    @Override
    public ListenableFuture<LanguageProvisionModule> getLanguageProvisionModuleFuture() {
      return languageProvisionModuleEntryPoint.get();
    }
  }
}
