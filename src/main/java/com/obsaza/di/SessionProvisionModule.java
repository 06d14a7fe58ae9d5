/*
 * Holds the session's already-built collaborators and hands them to the dependency graph. The
 * constructor receives every object (providers, managers, SDK API clients, the two event subjects
 * and settings) and stores each in a field. Each getter then returns its field unchanged, so every
 * consumer of a binding sees the same instance for as long as this module object lives. Factory
 * classes in this package, such as SessionProvisionModule_GetAnalyticsFactory, call these getters
 * and null-check the result. That moves the failure from a null constructor argument to the moment
 * the binding is requested. getPhoneNumberUtil is the one getter that reads no field.
 */
package com.obsaza.di;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.calsanex.sdk.v2.api.ChatApi;
import com.calsanex.sdk.v2.api.ConversationsApi;
import com.calsanex.sdk.v2.api.FaxApi;
import com.calsanex.sdk.v2.api.SearchApi;
import com.calsanex.sdk.v2.api.StationsApi;
import com.calsanex.sdk.v2.api.TokensApi;
import com.calsanex.sdk.v2.api.UserRecordingsApi;
import com.calsanex.sdk.v2.api.UsersApi;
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

import io.reactivex.subjects.PublishSubject;

/**
 * Dagger module for all of the objects to be scoped with Session
 */
public class SessionProvisionModule {
    /**
     * Each field is set once in the constructor and never reassigned in this class, and no field
     * is checked for null here.
     */
    private final SignedInPerson                           signedInPerson;
    private final FieldConfigManager                       fieldConfigManager;
    private final Analytics                                analytics;
    private final com.obsaza.sdk.ChatProvider           chatProvider;
    private final com.obsaza.data.provider.ChatApiDataProvider chatApiDataProvider;
    private com.obsaza.util.ExternalActionProvider            externalActionProvider;
    private final ShiroPermissionsContainer                externalPermissions;
    private final RealtimeDataManager                      realtimeDataManager;
    private final RxApiRequest.Factory                     rxApiRequestFactory;
    private final PresenceProvider                         presenceProvider;
    private final FavoritesProvider                        favoritesProvider;
    private final NetworkGroupProvider                     networkGroupProvider;
    private final BadgesRepository                         badgesRepository;
    private final ChatSettings                             chatSettings;
    private final OngoingPresenceSubscriptionProvider      ongoingPresenceSubscriptionProvider;
    private final ChatPresenceDefinitionProvider           chatPresenceDefinitionProvider;
    private final com.obsaza.data.provider.FeatureTogglesProvider featureTogglesProvider;
    /**
     * The same PublishSubject instance reaches every consumer, so items pushed by one part of the
     * session reach all current subscribers elsewhere. As with any PublishSubject, a subscriber
     * receives only items emitted after it subscribes, with no replay of earlier connection
     * events.
     */
    private final PublishSubject<ChatServerConnectedEvent> chatServerConnectedEventSubject;
    private final RealtimeApi                              realtimeApi;
    private final ChatRosterProvider                       chatRosterProvider;
    private final HawkDataManager                          hawkDataManager;
    /**
     * This subject is shared like the connection subject, so emitters and subscribers of person
     * change events must both obtain it through this module to see each other.
     */
    private final PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventSubject;
    private final IGeolocationModel                        geolocationModel;
    private final FeatureEnablementInformation             featureEnablementInformation;
    private final TokensApi                                tokensApi;
    private final UsersApi                                 usersApi;
    private final FaxApi                                   faxApi;
    private final SearchApi                                searchApi;
    private final UserRecordingsApi                        userRecordingsApi;
    private final StationsApi                              stationsApi;
    private final ConversationsApi                         conversationsApi;
    /**
     * The SDK API clients above are held the same way as the providers, so all consumers in the
     * session share one client per API type.
     */
    private final ChatApi                                  chatApi;

    /**
     * Every dependency arrives as a ready-made object, so all of them must exist before the
     * session graph is built. Arguments are stored as the references passed, with no null checks.
     */
    public SessionProvisionModule(SignedInPerson signedInPerson,
                                  FieldConfigManager fieldConfigManager,
                                  ChatProvider chatProvider,
                                  FavoritesProvider favoritesProvider,
                                  RealtimeDataManager realtimeDataManager,
                                  ChatPresenceDefinitionProvider chatPresenceDefinitionProvider,
                                  ShiroPermissionsContainer externalPermissions,
                                  Analytics analytics,
                                  RxApiRequest.Factory rxApiRequestFactory,
                                  FaxApi faxApi,
                                  UserRecordingsApi userRecordingsApi,
                                  StationsApi stationsApi,
                                  ConversationsApi conversationsApi,
                                  UsersApi usersApi,
                                  SearchApi searchApi,
                                  ChatApi chatApi,
                                  TokensApi tokensApi,
                                  FeatureTogglesProvider featureTogglesProvider,
                                  BadgesRepository badgesRepository,
                                  IGeolocationModel geolocationModel,
                                  RealtimeApi realtimeApi,
                                  HawkDataManager hawkDataManager,
                                  OngoingPresenceSubscriptionProvider ongoingPresenceSubscriptionProvider,
                                  PublishSubject<ChatServerConnectedEvent> chatServerConnectedEventSubject,
                                  PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventSubject,
                                  FeatureEnablementInformation featureEnablementInformation,
                                  ExternalActionProvider externalActionProvider,
                                  NetworkGroupProvider networkGroupProvider,
                                  PresenceProvider presenceProvider,
                                  ChatApiDataProvider chatApiDataProvider,
                                  ChatRosterProvider chatRosterProvider,
                                  ChatSettings chatSettings) {
        // The assignment order differs from the parameter order but carries no meaning, since each
        // line only stores a reference.
        this.chatProvider = chatProvider;
        this.signedInPerson = signedInPerson;
        this.fieldConfigManager = fieldConfigManager;
        this.favoritesProvider = favoritesProvider;
        this.realtimeDataManager = realtimeDataManager;
        this.chatPresenceDefinitionProvider = chatPresenceDefinitionProvider;
        this.externalPermissions = externalPermissions;
        this.analytics = analytics;
        this.rxApiRequestFactory = rxApiRequestFactory;

        this.faxApi = faxApi;
        this.userRecordingsApi = userRecordingsApi;
        this.stationsApi = stationsApi;
        this.conversationsApi = conversationsApi;
        this.usersApi = usersApi;
        this.searchApi = searchApi;
        this.chatApi = chatApi;
        this.tokensApi = tokensApi;
        this.featureTogglesProvider = featureTogglesProvider;
        this.badgesRepository = badgesRepository;
        this.geolocationModel = geolocationModel;
        this.realtimeApi = realtimeApi;
        this.hawkDataManager = hawkDataManager;
        this.ongoingPresenceSubscriptionProvider = ongoingPresenceSubscriptionProvider;
        this.chatServerConnectedEventSubject = chatServerConnectedEventSubject;
        this.personRealtimeDataChangeEventSubject = personRealtimeDataChangeEventSubject;
        this.featureEnablementInformation = featureEnablementInformation;
        this.externalActionProvider = externalActionProvider;
        this.networkGroupProvider = networkGroupProvider;
        this.presenceProvider = presenceProvider;
        this.chatApiDataProvider = chatApiDataProvider;
        this.chatRosterProvider = chatRosterProvider;
        this.chatSettings = chatSettings;
    }

    /**
     * Returns the stored reference on every call, so repeated calls give the identical object,
     * never a fresh one.
     */
    public ChatApiDataProvider getChatApiDataProvider() {
        return chatApiDataProvider;
    }

    /**
     * The signed-in person is fixed for the life of this module, so a change of user needs a new
     * module and a new session graph.
     */
    public SignedInPerson getSignedInPerson() {
        return signedInPerson;
    }

    public FeatureTogglesProvider getFeatureTogglesProvider() {
        return featureTogglesProvider;
    }

    public ConversationsApi getConversationsApi() {
        return conversationsApi;
    }

    public TokensApi getTokensApi() {
        return tokensApi;
    }

    public SearchApi getSearchApi() {
        return searchApi;
    }

    public ExternalActionProvider getExternalActionProvider() {
        return externalActionProvider;
    }

    /**
     * This is the only getter that is package-private and final, so only code in com.obsaza.di
     * can call it.
     */
    final RealtimeApi getRealtimeApi() {
        // Returns the same RealtimeApi the constructor received. Code outside com.obsaza.di cannot
        // obtain it from this module directly.
        return realtimeApi;
    }

    public StationsApi getStationsApi() {
        return stationsApi;
    }

    /**
     * Hands out the subject itself rather than a read-only view, so a receiver can both emit into
     * it and subscribe to it.
     */
    public PublishSubject<ChatServerConnectedEvent> getChatServerConnectedEventPublishSubject() {
        return this.chatServerConnectedEventSubject;
    }

    public RealtimeDataManager getRealtimeDataManager() {
        return realtimeDataManager;
    }

    public ChatProvider getChatProvider() {
        return chatProvider;
    }

    /**
     * If ChatSettings is mutable, a change made through one consumer is seen by all others, since
     * no copy is made.
     */
    public ChatSettings getChatSettings() {
        return chatSettings;
    }

    /**
     * Same shape as the connection-event getter: the caller gets the emitting and subscribing
     * sides at once.
     */
    public PublishSubject<PersonRealtimeDataChangeEvent> getPersonRealtimeDataChangeEventPublishSubject() {
        return this.personRealtimeDataChangeEventSubject;
    }

    public ChatPresenceDefinitionProvider getChatPresenceDefinitionProvider() {
        return chatPresenceDefinitionProvider;
    }

    public ChatRosterProvider getChatRosterProvider() {
        return chatRosterProvider;
    }

    public ShiroPermissionsContainer getExternalPermissions() {
        return externalPermissions;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    /**
     * Returns the shared factory object itself rather than any request built from it.
     */
    public RxApiRequest.Factory getRxApiRequestFactory() {
        return rxApiRequestFactory;
    }

    public NetworkGroupProvider getNetworkGroupProvider() {
        return networkGroupProvider;
    }

    public PresenceProvider getPresenceProvider() {
        return presenceProvider;
    }

    public FavoritesProvider getFavoritesProvider() {
        return favoritesProvider;
    }

    public BadgesRepository getBadgesRepository() {
        return badgesRepository;
    }

    public OngoingPresenceSubscriptionProvider getOngoingPresenceSubscriptionProvider() {
        return ongoingPresenceSubscriptionProvider;
    }

    public FieldConfigManager getFieldConfigManager() {
        return fieldConfigManager;
    }

    /**
     * The fax, recording, station, conversation, user, search, chat and token clients are all
     * returned straight from fields, never rebuilt per call.
     */
    public FaxApi getFaxApi() {
        return faxApi;
    }

    public UserRecordingsApi getUserRecordingsApi() {
        return userRecordingsApi;
    }

    public UsersApi getUsersApi() {
        return usersApi;
    }

    /**
     * Exposes an instance of a phone number utility class which can be used in many different places
     * @return the shared instance of the phone number utility class
     */
    public PhoneNumberUtil getPhoneNumberUtil() {
        // Unlike the other getters, this one reads no field and ignores the constructor arguments.
        // It defers to the library's static getInstance, which returns one process-wide object, so
        // every module instance hands out that same utility.
        return PhoneNumberUtil.getInstance();
    }

    /**
     * The return type is the IGeolocationModel interface, so consumers see only that interface's
     * members, whatever concrete object was passed in.
     */
    public IGeolocationModel getGeolocationModel() {
        return geolocationModel;
    }
    /**
     * Exposes an instance of the xmpp manager
     * @return the shared instance of the xmpp manager
     */
    public HawkDataManager getHawkDataManager() {
        // Returns the HawkDataManager passed to the constructor, which is a separate field from
        // the one getRealtimeDataManager returns.
        return hawkDataManager;
    }

    /**
     * Returns the stored object each time, so feature checks across the session read the same
     * instance.
     */
    public FeatureEnablementInformation getFeatureEnablementInformation() {
        return featureEnablementInformation;
    }

    public ChatApi getChatApi() {
        return chatApi;
    }
}
