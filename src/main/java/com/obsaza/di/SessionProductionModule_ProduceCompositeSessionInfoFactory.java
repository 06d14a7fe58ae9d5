/*
 * Gathers thirty-two session dependencies and, once all are ready, bundles them into a
 * SessionProvisionModule. The dependencies cover the signed-in person, configuration, chat,
 * presence, realtime, analytics, permissions and SDK API objects. collectDependencies starts every
 * upstream producer and joins their futures into one list in a fixed order. callProducesMethod
 * unpacks that list by index, builds the module, asks the application's DependencyInjector to
 * create the session provision component from it, and returns the module. The list order in
 * collectDependencies, the indices in callProducesMethod and the argument order of the
 * SessionProvisionModule constructor must stay aligned; a mismatch shows up only at run time, as a
 * ClassCastException or a wrong argument.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.calsanex.sdk.v2.api.ChatApi;
import com.calsanex.sdk.v2.api.ConversationsApi;
import com.calsanex.sdk.v2.api.FaxApi;
import com.calsanex.sdk.v2.api.SearchApi;
import com.calsanex.sdk.v2.api.StationsApi;
import com.calsanex.sdk.v2.api.TokensApi;
import com.calsanex.sdk.v2.api.UserRecordingsApi;
import com.calsanex.sdk.v2.api.UsersApi;
import com.obsaza.OSApp;
import com.obsaza.analytics.Analytics;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.authorization.ShiroPermissionsContainer;
import com.obsaza.data.provider.ChatApiDataProvider;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.ChatRosterProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.OngoingPresenceSubscriptionProvider;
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
import com.obsaza.service.geolocation.IGeolocationModel;
import com.obsaza.util.ExternalActionProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.FieldConfigManager;

import dagger.producers.Produced;
import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import javax.inject.Provider;

/**
 * The producer base class first calls collectDependencies and then passes its result to
 * callProducesMethod on the executor, so the two overrides below are the whole of this step.
 */
public final class SessionProductionModule_ProduceCompositeSessionInfoFactory extends AbstractProducesMethodProducer {
    private final SessionProductionModule module;

    /**
     * Unlike every other dependency, this result reaches callProducesMethod wrapped in a Produced
     * rather than as a plain value.
     */
    private final Producer<SignedInPerson> signedInPersonProducer;

    private final Producer<FieldConfigManager> fieldConfigManagerProducer;

    private final Producer<ChatProvider> chatProviderProducer;

    private final Producer<FavoritesProvider> favoritesProducer;

    private final Producer<RealtimeDataManager> realtimeDataManagerProducer;

    private final Producer<ChatPresenceDefinitionProvider> chatPresenceDefinitionProviderProducer;

    /**
     * Holds the ShiroPermissionsContainer produced by the ProduceSecurityManager factory; it goes
     * into the module as the permissions container.
     */
    private final Producer<ShiroPermissionsContainer> securityManagerProducer;

    private final Producer<Analytics> analyticsProducer;

    private final Producer<RxApiRequest.Factory> rxApiRequestFactoryProducer;

    private final Producer<FaxApi> faxApiProducer;

    private final Producer<UserRecordingsApi> userRecordingsApiProducer;

    private final Producer<StationsApi> stationsApiProducer;

    private final Producer<ConversationsApi> conversationsApiProducer;

    private final Producer<UsersApi> usersApiProducer;

    private final Producer<SearchApi> searchApiProducer;

    private final Producer<ChatApi> chatApiProducer;

    private final Producer<TokensApi> tokensApiProducer;

    private final Producer<FeatureTogglesProvider> featureTogglesProducer;

    private final Producer<BadgesRepository> badgesRepositoryProducer;

    private final Producer<IGeolocationModel> geolocationModelProducer;

    private final Producer<RealtimeApi> realtimeApiProducer;

    private final Producer<HawkDataManager> hawkDataManagerProducer;

    private final Producer<OngoingPresenceSubscriptionProvider> ongoingPresenceSubscriptionProviderProducer;

    private final Producer<PublishSubject<ChatServerConnectedEvent>> chatServerConnectedEventSubjectProducer;

    private final Producer<PublishSubject<PersonRealtimeDataChangeEvent>> personRealtimeDataChangeEventSubjectProducer;

    private final Producer<FeatureEnablementInformation> featureEnablementInformationProducer;

    private final Producer<ExternalActionProvider> externalActionProviderProducer;

    private final Producer<NetworkGroupProvider> networkGroupProviderProducer;

    private final Producer<PresenceProvider> presenceProviderProducer;

    private final Producer<ChatApiDataProvider> chatApiDataProviderProducer;

    private final Producer<ChatRosterProvider> chatRosterProviderProducer;

    /**
     * The chat-settings producer itself waits on FeatureEnablementInformation, so this entry can
     * only resolve after the feature-enablement chat-settings fetch has ended.
     */
    private final Producer<ChatSettings> chatSettingsProducer;

    /**
     * The parameters mix concrete factory types with plain Producer interfaces, and both are
     * stored through the same wrapper. Moving a dependency from one kind to the other does not
     * change how it is collected.
     */
    private SessionProductionModule_ProduceCompositeSessionInfoFactory(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            SessionProductionModule_ProduceSignedInPersonFactory signedInPersonProducer,
            SessionProductionModule_ProduceFieldConfigManagerFactory fieldConfigManagerProducer,
            SessionProductionModule_ProduceChatProviderFactory chatProviderProducer,
            SessionProductionModule_ProduceFavoritesProviderFactory favoritesProducer,
            SessionProductionModule_ProduceRealtimeDataManagerFactory realtimeDataManagerProducer,
            SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory chatPresenceDefinitionProviderProducer,
            SessionProductionModule_ProduceSecurityManagerFactory securityManagerProducer,
            SessionProductionModule_ProduceAnalyticsFactory analyticsProducer,
            Producer<RxApiRequest.Factory> rxApiRequestFactoryProducer, Producer<FaxApi> faxApiProducer,
            Producer<UserRecordingsApi> userRecordingsApiProducer,
            Producer<StationsApi> stationsApiProducer,
            Producer<ConversationsApi> conversationsApiProducer,
            Producer<UsersApi> usersApiProducer, Producer<SearchApi> searchApiProducer,
            Producer<ChatApi> chatApiProducer,
            Producer<TokensApi> tokensApiProducer,
            SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer,
            SessionProductionModule_ProduceBadgeRepositoryFactory badgesRepositoryProducer,
            SessionProductionModule_ProvidesGeolocationModelFactory geolocationModelProducer,
            SessionProductionModule_ProduceRealtimeApiFactory realtimeApiProducer,
            SessionProductionModule_ProduceHawkDataManagerFactory hawkDataManagerProducer,
            SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory ongoingPresenceSubscriptionProviderProducer,
            SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory chatServerConnectedEventSubjectProducer,
            SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory personRealtimeDataChangeEventSubjectProducer,
            SessionProductionModule_ProduceFeatureEnablementInformationFactory featureEnablementInformationProducer,
            Producer<ExternalActionProvider> externalActionProviderProducer,
            SessionProductionModule_ProduceNetworkGroupProviderFactory networkGroupProviderProducer,
            SessionProductionModule_ProducePresenceProviderFactory presenceProviderProducer,
            Producer<ChatApiDataProvider> chatApiDataProviderProducer,
            SessionProductionModule_ProduceChatRosterProviderFactory chatRosterProviderProducer,
            SessionProductionModule_ProduceChatSettingsFactory chatSettingsProducer) {
        // The monitor provider and a token naming this class let the producer framework report
        // this step's progress. The executor provider supplies the executor on which
        // callProducesMethod runs.
        super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceCompositeSessionInfoFactory.class), executorProvider);
        this.module = module;
        // Every dependency is stored as a non-cancellation-propagating view. If this producer's
        // future is cancelled, the upstream futures keep running, so producers that share them are
        // not cancelled with it. For example, the favorites and feature-enablement producers also
        // take the signed-in person.
        this.signedInPersonProducer = Producers.nonCancellationPropagatingViewOf(signedInPersonProducer);
        this.fieldConfigManagerProducer = Producers.nonCancellationPropagatingViewOf(fieldConfigManagerProducer);
        this.chatProviderProducer = Producers.nonCancellationPropagatingViewOf(chatProviderProducer);
        this.favoritesProducer = Producers.nonCancellationPropagatingViewOf(favoritesProducer);
        this.realtimeDataManagerProducer = Producers.nonCancellationPropagatingViewOf(realtimeDataManagerProducer);
        this.chatPresenceDefinitionProviderProducer = Producers.nonCancellationPropagatingViewOf(chatPresenceDefinitionProviderProducer);
        this.securityManagerProducer = Producers.nonCancellationPropagatingViewOf(securityManagerProducer);
        this.analyticsProducer = Producers.nonCancellationPropagatingViewOf(analyticsProducer);
        // From here to tokensApiProducer the arguments are plain Producer interfaces, not factory
        // classes, and the wrapping treats them exactly the same.
        this.rxApiRequestFactoryProducer = Producers.nonCancellationPropagatingViewOf(rxApiRequestFactoryProducer);
        this.faxApiProducer = Producers.nonCancellationPropagatingViewOf(faxApiProducer);
        this.userRecordingsApiProducer = Producers.nonCancellationPropagatingViewOf(userRecordingsApiProducer);
        this.stationsApiProducer = Producers.nonCancellationPropagatingViewOf(stationsApiProducer);
        this.conversationsApiProducer = Producers.nonCancellationPropagatingViewOf(conversationsApiProducer);
        this.usersApiProducer = Producers.nonCancellationPropagatingViewOf(usersApiProducer);
        this.searchApiProducer = Producers.nonCancellationPropagatingViewOf(searchApiProducer);
        this.chatApiProducer = Producers.nonCancellationPropagatingViewOf(chatApiProducer);
        this.tokensApiProducer = Producers.nonCancellationPropagatingViewOf(tokensApiProducer);
        this.featureTogglesProducer = Producers.nonCancellationPropagatingViewOf(featureTogglesProducer);
        this.badgesRepositoryProducer = Producers.nonCancellationPropagatingViewOf(badgesRepositoryProducer);
        // The geolocation model comes from a factory whose name starts with Provides rather than
        // Produce, yet it is passed in and wrapped as a Producer like the rest.
        this.geolocationModelProducer = Producers.nonCancellationPropagatingViewOf(geolocationModelProducer);
        this.realtimeApiProducer = Producers.nonCancellationPropagatingViewOf(realtimeApiProducer);
        this.hawkDataManagerProducer = Producers.nonCancellationPropagatingViewOf(hawkDataManagerProducer);
        this.ongoingPresenceSubscriptionProviderProducer = Producers.nonCancellationPropagatingViewOf(ongoingPresenceSubscriptionProviderProducer);
        this.chatServerConnectedEventSubjectProducer = Producers.nonCancellationPropagatingViewOf(chatServerConnectedEventSubjectProducer);
        this.personRealtimeDataChangeEventSubjectProducer = Producers.nonCancellationPropagatingViewOf(personRealtimeDataChangeEventSubjectProducer);
        this.featureEnablementInformationProducer = Producers.nonCancellationPropagatingViewOf(featureEnablementInformationProducer);
        this.externalActionProviderProducer = Producers.nonCancellationPropagatingViewOf(externalActionProviderProducer);
        this.networkGroupProviderProducer = Producers.nonCancellationPropagatingViewOf(networkGroupProviderProducer);
        this.presenceProviderProducer = Producers.nonCancellationPropagatingViewOf(presenceProviderProducer);
        this.chatApiDataProviderProducer = Producers.nonCancellationPropagatingViewOf(chatApiDataProviderProducer);
        this.chatRosterProviderProducer = Producers.nonCancellationPropagatingViewOf(chatRosterProviderProducer);
        this.chatSettingsProducer = Producers.nonCancellationPropagatingViewOf(chatSettingsProducer);
    }

    /**
     * Static entry point that only forwards to the private constructor. It takes the same
     * parameters in the same order, so a new dependency must be added to both parameter lists and
     * to the forwarding call.
     */
    public static SessionProductionModule_ProduceCompositeSessionInfoFactory create(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            SessionProductionModule_ProduceSignedInPersonFactory signedInPersonProducer,
            SessionProductionModule_ProduceFieldConfigManagerFactory fieldConfigManagerProducer,
            SessionProductionModule_ProduceChatProviderFactory chatProviderProducer,
            SessionProductionModule_ProduceFavoritesProviderFactory favoritesProducer,
            SessionProductionModule_ProduceRealtimeDataManagerFactory realtimeDataManagerProducer,
            SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory chatPresenceDefinitionProviderProducer,
            SessionProductionModule_ProduceSecurityManagerFactory securityManagerProducer,
            SessionProductionModule_ProduceAnalyticsFactory analyticsProducer,
            Producer<RxApiRequest.Factory> rxApiRequestFactoryProducer, Producer<FaxApi> faxApiProducer,
            Producer<UserRecordingsApi> userRecordingsApiProducer,
            Producer<StationsApi> stationsApiProducer,
            Producer<ConversationsApi> conversationsApiProducer,
            Producer<UsersApi> usersApiProducer, Producer<SearchApi> searchApiProducer,
            Producer<ChatApi> chatApiProducer,
            Producer<TokensApi> tokensApiProducer,
            SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer,
            SessionProductionModule_ProduceBadgeRepositoryFactory badgesRepositoryProducer,
            SessionProductionModule_ProvidesGeolocationModelFactory geolocationModelProducer,
            SessionProductionModule_ProduceRealtimeApiFactory realtimeApiProducer,
            SessionProductionModule_ProduceHawkDataManagerFactory hawkDataManagerProducer,
            SessionProductionModule_ProduceOngoingPresenceSubscriptionProviderFactory ongoingPresenceSubscriptionProviderProducer,
            SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory chatServerConnectedEventSubjectProducer,
            SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory personRealtimeDataChangeEventSubjectProducer,
            SessionProductionModule_ProduceFeatureEnablementInformationFactory featureEnablementInformationProducer,
            Producer<ExternalActionProvider> externalActionProviderProducer,
            SessionProductionModule_ProduceNetworkGroupProviderFactory networkGroupProviderProducer,
            SessionProductionModule_ProducePresenceProviderFactory presenceProviderProducer,
            Producer<ChatApiDataProvider> chatApiDataProviderProducer,
            SessionProductionModule_ProduceChatRosterProviderFactory chatRosterProviderProducer,
            SessionProductionModule_ProduceChatSettingsFactory chatSettingsProducer) {
        // Arguments are forwarded in declaration order; the constructor assigns them to fields
        // purely by position.
        return new SessionProductionModule_ProduceCompositeSessionInfoFactory(module, executorProvider, monitorProvider, signedInPersonProducer, fieldConfigManagerProducer, chatProviderProducer, favoritesProducer, realtimeDataManagerProducer, chatPresenceDefinitionProviderProducer, securityManagerProducer, analyticsProducer, rxApiRequestFactoryProducer, faxApiProducer, userRecordingsApiProducer, stationsApiProducer, conversationsApiProducer, usersApiProducer, searchApiProducer, chatApiProducer, tokensApiProducer, featureTogglesProducer, badgesRepositoryProducer, geolocationModelProducer, realtimeApiProducer, hawkDataManagerProducer, ongoingPresenceSubscriptionProviderProducer, chatServerConnectedEventSubjectProducer, personRealtimeDataChangeEventSubjectProducer, featureEnablementInformationProducer, externalActionProviderProducer, networkGroupProviderProducer, presenceProviderProducer, chatApiDataProviderProducer, chatRosterProviderProducer, chatSettingsProducer);
    }

    /**
     * Calling get() on each producer starts or joins its computation. allAsList keeps argument
     * order and fails as soon as any plain entry fails, so every dependency except the signed-in
     * person must succeed before callProducesMethod runs.
     */
    @Override
    protected ListenableFuture<List<Object>> collectDependencies() {
        // The signed-in person is wrapped in Produced, so its failure does not fail the whole list
        return Futures.allAsList(Producers.createFutureProduced(signedInPersonProducer.get()), fieldConfigManagerProducer.get(), chatProviderProducer.get(), favoritesProducer.get(), realtimeDataManagerProducer.get(), chatPresenceDefinitionProviderProducer.get(), securityManagerProducer.get(), analyticsProducer.get(), rxApiRequestFactoryProducer.get(), faxApiProducer.get(), userRecordingsApiProducer.get(), stationsApiProducer.get(), conversationsApiProducer.get(), usersApiProducer.get(), searchApiProducer.get(), chatApiProducer.get(), tokensApiProducer.get(), featureTogglesProducer.get(), badgesRepositoryProducer.get(), geolocationModelProducer.get(), realtimeApiProducer.get(), hawkDataManagerProducer.get(), ongoingPresenceSubscriptionProviderProducer.get(), chatServerConnectedEventSubjectProducer.get(), personRealtimeDataChangeEventSubjectProducer.get(), featureEnablementInformationProducer.get(), externalActionProviderProducer.get(), networkGroupProviderProducer.get(), presenceProviderProducer.get(), chatApiDataProviderProducer.get(), chatRosterProviderProducer.get(), chatSettingsProducer.get());
    }

    /**
     * Runs only once the combined list has succeeded. The module is returned as a completed
     * future, so an exception thrown while building it fails this producer's future.
     */
    @Override
    public ListenableFuture<SessionProvisionModule> callProducesMethod(Object dependencies) throws Exception {
        // Index i matches the i-th argument of allAsList above: 0 is the signed-in person, 1 the
        // field config manager, and so on through 31, the chat settings.
        List list = (List) dependencies;
        // Still a Produced at this point; its value is unwrapped only when the module is
        // constructed below.
        Produced signedInPerson = (Produced) list.get(0);
        FieldConfigManager fieldConfigManager = (FieldConfigManager) list.get(1);
        ChatProvider chatProvider = (ChatProvider) list.get(2);
        FavoritesProvider favoritesProvider = (FavoritesProvider) list.get(3);
        RealtimeDataManager realtimeDataManager = (RealtimeDataManager) list.get(4);
        ChatPresenceDefinitionProvider chatPresenceDefinitionProvider = (ChatPresenceDefinitionProvider) list.get(5);
        ShiroPermissionsContainer shiroPermissionsContainer = (ShiroPermissionsContainer) list.get(6);
        Analytics analytics = (Analytics) list.get(7);
        RxApiRequest.Factory rxApiRequestFactory = (RxApiRequest.Factory) list.get(8);
        FaxApi faxApi = (FaxApi) list.get(9);
        UserRecordingsApi userRecordingsApi = (UserRecordingsApi) list.get(10);
        StationsApi stationsApi = (StationsApi) list.get(11);
        ConversationsApi conversationsApi = (ConversationsApi) list.get(12);
        UsersApi usersApi = (UsersApi) list.get(13);
        SearchApi searchApi = (SearchApi) list.get(14);
        ChatApi chatApi = (ChatApi) list.get(15);
        TokensApi tokensApi = (TokensApi) list.get(16);
        FeatureTogglesProvider featureTogglesProvider = (FeatureTogglesProvider) list.get(17);
        BadgesRepository badgesRepository = (BadgesRepository) list.get(18);
        IGeolocationModel geolocationModel = (IGeolocationModel) list.get(19);
        RealtimeApi realtimeApi = (RealtimeApi) list.get(20);
        HawkDataManager hawkDataManager = (HawkDataManager) list.get(21);
        OngoingPresenceSubscriptionProvider ongoingPresenceSubscriptionProvider = (OngoingPresenceSubscriptionProvider) list.get(22);
        // Indices 23 and 24 both hold a PublishSubject, so swapping them would compile and cast
        // without error and silently cross the two event streams. Keep them in step with the
        // subject producers' positions in collectDependencies.
        PublishSubject chatServerConnectedEventSubject = (PublishSubject) list.get(23);
        PublishSubject personRealtimeDataChangeEventSubject = (PublishSubject) list.get(24);
        FeatureEnablementInformation featureEnablementInformation = (FeatureEnablementInformation) list.get(25);
        ExternalActionProvider externalActionProvider = (ExternalActionProvider) list.get(26);
        NetworkGroupProvider networkGroupProvider = (NetworkGroupProvider) list.get(27);
        PresenceProvider presenceProvider = (PresenceProvider) list.get(28);
        ChatApiDataProvider chatApiDataProvider = (ChatApiDataProvider) list.get(29);
        ChatRosterProvider chatRosterProvider = (ChatRosterProvider) list.get(30);
        // Index 31 is the last entry, so the list is expected to hold 32 elements. Adding a
        // dependency means appending it to the allAsList call, to this sequence of reads and to
        // the module constructor call.
        ChatSettings chatSettings = (ChatSettings) list.get(31);
        // The injector comes from the application singleton, not from this producer's
        // dependencies, so this step relies on OSApp.getInstance() returning the running
        // application.
        DependencyInjector dependencyInjector = OSApp.getInstance().getDependencyInjector();
        // Produced.get() returns the signed-in person or, if its producer failed, throws an
        // ExecutionException carrying that failure. A failed sign-in therefore surfaces here, only
        // after the other dependencies have resolved, and fails this producer.
        SessionProvisionModule sessionProvisionModule = new SessionProvisionModule((SignedInPerson) signedInPerson.get(), fieldConfigManager, chatProvider, favoritesProvider, realtimeDataManager, chatPresenceDefinitionProvider, shiroPermissionsContainer, analytics, rxApiRequestFactory, faxApi, userRecordingsApi, stationsApi, conversationsApi, usersApi, searchApi, chatApi, tokensApi, featureTogglesProvider, badgesRepository, geolocationModel, realtimeApi, hawkDataManager, ongoingPresenceSubscriptionProvider, chatServerConnectedEventSubject, personRealtimeDataChangeEventSubject, featureEnablementInformation, externalActionProvider, networkGroupProvider, presenceProvider, chatApiDataProvider, chatRosterProvider, chatSettings);
        // The component is created before the module is returned, so by the time dependants see
        // the result, createSessionProvisionComponent has already been called with this same
        // module.
        dependencyInjector.createSessionProvisionComponent(sessionProvisionModule);
        // Dependants receive the exact module instance the component was created from.
        return Futures.immediateFuture(sessionProvisionModule);
    }
}
