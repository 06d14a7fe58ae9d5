/*
 * Builds the object graph for one signed-in session. The Builder takes a SessionProvisionModule,
 * an optional GlobalSubjectsModule and an account-level component, and
 * SessionProvisionComponentImpl wires them into javax.inject providers in its init block. Account
 * values are fetched from the account component on every get(). Session values are wrapped in
 * DoubleCheck, so each is created on its first get() and then reused for the life of that
 * component. The inject methods copy these instances into activities, fragments, adapters, views
 * and models, mostly through the matching _MembersInjector helpers. LanguageProvisionComponentImpl
 * is a child, created per LanguageProvisionModule, that reads the session providers through its
 * parent and adds its own cached LocalizationManager.
 */
package com.obsaza.di

import android.content.Context
import android.content.SharedPreferences
import com.fasterxml.jackson.databind.ObjectMapper
import com.ralrito.obsaza.android.session.domain.AccountInfo
import com.calsanex.sdk.v2.api.ChatApi
import com.calsanex.sdk.v2.api.SearchApi
import com.calsanex.sdk.v2.api.UsersApi
import com.calsanex.sdk.v2.model.Group
import com.calsanex.sdk.v2.model.User
import com.obsaza.activity.ChatActivity
import com.obsaza.activity.ChatActivity_MembersInjector
import com.obsaza.activity.ChatHistoryActivity
import com.obsaza.activity.ChatSearchActivity
import com.obsaza.activity.CreatePersonalGroupChatActivity
import com.obsaza.activity.CreatePersonalGroupChatActivity_MembersInjector
import com.obsaza.activity.Filmstrip
import com.obsaza.activity.Filmstrip_MembersInjector
import com.obsaza.activity.GroupActivity
import com.obsaza.activity.GroupActivity_MembersInjector
import com.obsaza.activity.LocationRationaleActivity
import com.obsaza.activity.LocationView
import com.obsaza.activity.LocationView_MembersInjector
import com.obsaza.activity.Logout
import com.obsaza.activity.Logout_AuthenticatedSessionLogoutDelegate_Factory
import com.obsaza.activity.MainActivity
import com.obsaza.activity.MainActivity_MembersInjector
import com.obsaza.activity.OSActivity
import com.obsaza.activity.OSActivity_MembersInjector
import com.obsaza.activity.OutboundCallPreferenceActivity
import com.obsaza.activity.OutboundCallPreferenceActivity_MembersInjector
import com.obsaza.activity.PeoplePicker
import com.obsaza.activity.PeoplePicker_MembersInjector
import com.obsaza.activity.PhotoGallery
import com.obsaza.activity.PhotoGallery_MembersInjector
import com.obsaza.activity.PresencePicker
import com.obsaza.activity.PresencePicker_MembersInjector
import com.obsaza.activity.Profile
import com.obsaza.activity.Profile_MembersInjector
import com.obsaza.activity.SearchEntityPicker
import com.obsaza.activity.SearchEntityPicker_MembersInjector
import com.obsaza.adapter.AutoCompleteQueryProvider
import com.obsaza.adapter.AutoCompleteQueryProvider_Factory
import com.obsaza.adapter.ChatMessageAdapter
import com.obsaza.adapter.ChatParticipantsAdapter
import com.obsaza.adapter.ChatParticipantsAdapter_MembersInjector
import com.obsaza.adapter.ChatsAdapter
import com.obsaza.adapter.ChatsAdapter_MembersInjector
import com.obsaza.adapter.EntityProviderAdapter
import com.obsaza.adapter.EntityProviderAdapter_MembersInjector
import com.obsaza.adapter.FilmstripAdapter
import com.obsaza.adapter.FilmstripAdapter_MembersInjector
import com.obsaza.adapter.PhotoAdapter
import com.obsaza.adapter.PhotoAdapter_MembersInjector
import com.obsaza.adapter.PhotoThumbnailAdapter
import com.obsaza.adapter.PhotoThumbnailAdapter_MembersInjector
import com.obsaza.analytics.Analytics
import com.obsaza.api.PlatformApiOkHttpInterceptor
import com.obsaza.api.publicapi.v2.util.RxApiRequest
import com.obsaza.authorization.ShiroPermissionsContainer
import com.obsaza.boundary.AutoCompleteBoundary
import com.obsaza.boundary.ChatMessageBoundary
import com.obsaza.boundary.ChatMessageBoundary_Factory
import com.obsaza.boundary.CombinedResponseMapper
import com.obsaza.boundary.GeolocationBoundary
import com.obsaza.boundary.GeolocationBoundary_Factory
import com.obsaza.boundary.GroupBoundary
import com.obsaza.boundary.GroupBoundary_GroupRowSearchModelBoundary_Factory
import com.obsaza.boundary.LocationAddressBoundary
import com.obsaza.boundary.LocationAddressBoundary_Factory
import com.obsaza.boundary.UserBoundary
import com.obsaza.boundary.UserBoundary_PeopleRowSearchViewModelBoundary_Factory
import com.obsaza.boundary.UserBoundary_PersonBoundary_Factory
import com.obsaza.boundary.publicapi.ImageScaleVariantsBoundary
import com.obsaza.boundary.publicapi.ImageScaleVariantsBoundary_Factory
import com.obsaza.boundary.publicapi.UserImageBoundary
import com.obsaza.boundary.publicapi.UserImageBoundary_Factory
import com.obsaza.data.provider.ChatApiDataProvider
import com.obsaza.data.provider.ChatAutoCompleteAtMentionSuggestionProvider
import com.obsaza.data.provider.ChatAutoCompleteAtMentionSuggestionProvider_Factory
import com.obsaza.data.provider.ChatHistoryProvider
import com.obsaza.data.provider.ChatHistoryProvider_Factory
import com.obsaza.data.provider.ChatPresenceDefinitionProvider
import com.obsaza.data.provider.ChatSearchProvider
import com.obsaza.data.provider.ChatSearchProvider_Factory
import com.obsaza.data.provider.CombinedEntitySearchRequestProvider
import com.obsaza.data.provider.CombinedRowSearchViewModelProvider
import com.obsaza.data.provider.FavoritesProvider
import com.obsaza.data.provider.FeatureTogglesProvider
import com.obsaza.data.provider.GroupEntitySearchRequestProvider
import com.obsaza.data.provider.GroupEntitySearchRequestProvider_Factory
import com.obsaza.data.provider.GroupRowSearchViewModelProvider
import com.obsaza.data.provider.NetworkAdjacentsProvider
import com.obsaza.data.provider.NetworkAdjacentsProvider_Factory
import com.obsaza.data.provider.NetworkFavoritesGroupsProvider
import com.obsaza.data.provider.NetworkFavoritesGroupsProvider_Factory
import com.obsaza.data.provider.NetworkFavoritesPeopleProvider
import com.obsaza.data.provider.NetworkFavoritesPeopleProvider_Factory
import com.obsaza.data.provider.NetworkGroupMemberProvider
import com.obsaza.data.provider.NetworkGroupMemberProvider_Factory
import com.obsaza.data.provider.NetworkGroupProvider
import com.obsaza.data.provider.NetworkHelper
import com.obsaza.data.provider.NetworkLocationsProvider
import com.obsaza.data.provider.NetworkLocationsProvider_Factory
import com.obsaza.data.provider.NetworkPersonProfileProvider
import com.obsaza.data.provider.OngoingPresenceSubscriptionProvider
import com.obsaza.data.provider.OutboundCallPreferenceProvider
import com.obsaza.data.provider.OutboundCallPreferenceProvider_Factory
import com.obsaza.data.provider.SignedInPerson
import com.obsaza.data.provider.ThemeProvider
import com.obsaza.data.provider.TokensProvider
import com.obsaza.data.provider.TokensProvider_Factory
import com.obsaza.data.provider.UserEntitySearchRequestProvider
import com.obsaza.data.provider.UserEntitySearchRequestProvider_Factory
import com.obsaza.data.provider.UserRowSearchViewModelProvider
import com.obsaza.data.provider.UserRowSearchViewModelProvider_Factory
import com.obsaza.domain.interactor.ChatReactionsInteractor
import com.obsaza.domain.interactor.ChatRosterUnreadCountByTypeInteractor
import com.obsaza.domain.interactor.ChatRosterUnreadCountByTypeInteractor_Factory
import com.obsaza.domain.payload.EntitySelection
import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent
import com.obsaza.event.ClearGroupsSearchCountEvent
import com.obsaza.event.ClearPeopleSearchCountEvent
import com.obsaza.event.DirectedSearchTagEvent
import com.obsaza.event.FacetsClearedEvent
import com.obsaza.event.FieldConfigBasedEntityClickEvent
import com.obsaza.event.GroupsSearchCountEvent
import com.obsaza.event.InitiateVoiceCallEvent
import com.obsaza.event.NetworkRequestInProgressEvent
import com.obsaza.event.NetworkRequestsCompletedEvent
import com.obsaza.event.OnChatClickEvent
import com.obsaza.event.PeopleSearchCountEvent
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent
import com.obsaza.event.RightDrawerActiveEvent
import com.obsaza.event.RightDrawerHandleClickedEvent
import com.obsaza.event.ShowZoomedImageEvent
import com.obsaza.feature.badges.BadgesRepository
import com.obsaza.fragment.ChatAlternateModeDialogFragment
import com.obsaza.fragment.ChatAlternateModeDialogFragment_MembersInjector
import com.obsaza.fragment.ChatFragment
import com.obsaza.fragment.ChatFragment_MembersInjector
import com.obsaza.fragment.ChatParticipantsFragment
import com.obsaza.fragment.ChatParticipantsFragment_MembersInjector
import com.obsaza.fragment.ChatRosterChildFragment
import com.obsaza.fragment.ChatRosterChildFragment_MembersInjector
import com.obsaza.fragment.ChatRosterFavoritesFragment
import com.obsaza.fragment.ChatRosterFavoritesFragment_MembersInjector
import com.obsaza.fragment.ChatRosterFragment
import com.obsaza.fragment.ChatRosterFragment_MembersInjector
import com.obsaza.fragment.CombinedEntitySearchFragment
import com.obsaza.fragment.FavoriteGroupsFragment
import com.obsaza.fragment.FavoriteGroupsFragment_MembersInjector
import com.obsaza.fragment.FavoritePersonsFragment
import com.obsaza.fragment.FavoritePersonsFragment_MembersInjector
import com.obsaza.fragment.FavoritesFragment
import com.obsaza.fragment.FavoritesFragment_MembersInjector
import com.obsaza.fragment.FilmstripFragment
import com.obsaza.fragment.FilmstripFragment_MembersInjector
import com.obsaza.fragment.GroupEntitySearchFragment
import com.obsaza.fragment.GroupFragment
import com.obsaza.fragment.GroupFragment_MembersInjector
import com.obsaza.fragment.GroupMembersFragment
import com.obsaza.fragment.GroupMembersFragment_MembersInjector
import com.obsaza.fragment.HelpFragment
import com.obsaza.fragment.HelpFragment_MembersInjector
import com.obsaza.fragment.MenuFragment
import com.obsaza.fragment.MenuFragment_MembersInjector
import com.obsaza.fragment.PeoplePickerSearchFragment
import com.obsaza.fragment.PeoplePickerSearchFragment_MembersInjector
import com.obsaza.fragment.ProfileFragment
import com.obsaza.fragment.ProfileFragment_MembersInjector
import com.obsaza.fragment.SearchFragment
import com.obsaza.fragment.SearchFragment_MembersInjector
import com.obsaza.fragment.SettingsFragment
import com.obsaza.fragment.SettingsFragment_MembersInjector
import com.obsaza.fragment.UserEntitySearchFragment
import com.obsaza.fragment.UserSearchAggregationsFragment
import com.obsaza.model.ChatSettings
import com.obsaza.model.Combined
import com.obsaza.model.Person
import com.obsaza.mvp.ChatHistoryModel
import com.obsaza.mvp.ChatSearchModel
import com.obsaza.mvp.ChatSendModel
import com.obsaza.mvp.ChatSendView
import com.obsaza.mvp.ChatSendWithEditView
import com.obsaza.mvp.ChatSendWithEditView_MembersInjector
import com.obsaza.mvp.ChatSendWithQuoteModel
import com.obsaza.mvp.ChatSendWithQuoteModel_MembersInjector
import com.obsaza.mvp.ChatSendWithQuoteView
import com.obsaza.mvp.ChatSendWithQuoteView_MembersInjector
import com.obsaza.mvp.CombinedResponseModel
import com.obsaza.mvp.GroupRowSearchModel
import com.obsaza.sdk.ChatMessage
import com.obsaza.sdk.ChatMessage_MembersInjector
import com.obsaza.sdk.ChatProvider
import com.obsaza.sdk.RealtimeApi
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent
import com.obsaza.sdk.xmpp.HawkDataManager
import com.obsaza.sdk.xmpp.JidReader
import com.obsaza.sdk.xmpp.JidReader_Factory
import com.obsaza.sdk.xmpp.JidUtils
import com.obsaza.sdk.xmpp.RealtimeDataManager
import com.obsaza.service.geolocation.GeolocationManager
import com.obsaza.service.geolocation.IGeolocationModel
import com.obsaza.service.notification.MyFirebaseMessagingService
import com.obsaza.service.notification.NotificationInteractor
import com.obsaza.ui.FieldConfigViewUtil
import com.obsaza.ui.FieldConfigViewUtil_MembersInjector
import com.obsaza.ui.image.BitmapManager
import com.obsaza.ui.image.BitmapManager_Factory
import com.obsaza.ui.view.ChatRosterGroupItemView
import com.obsaza.ui.view.ChatRosterGroupItemView_MembersInjector
import com.obsaza.ui.view.ChatRosterPeopleItemView
import com.obsaza.ui.view.ChatRosterPeopleItemView_MembersInjector
import com.obsaza.ui.view.CommonChatMessageViewDelegate
import com.obsaza.ui.view.FullChatMessageView
import com.obsaza.ui.view.GroupRowSearchView
import com.obsaza.ui.view.PeopleRowSearchView
import com.obsaza.util.AESSessionBasedEncryption_Factory
import com.obsaza.util.DelegatingVoiceCallProvider
import com.obsaza.util.ExternalActionProvider
import com.obsaza.util.FeatureEnablementInformation
import com.obsaza.util.FieldConfigManager
import com.obsaza.util.LocalizationManager
import com.obsaza.util.LogoutProvider
import com.obsaza.util.OEmbedManager
import com.obsaza.util.PushNotificationManager
import com.obsaza.util.PushNotificationManager_Factory
import com.obsaza.util.SessionFileManager
import com.obsaza.util.SessionFileManager_Factory
import com.obsaza.util.markdown.CollaborateMarkwonPlugin_Factory
import com.obsaza.util.markdown.MarkwonChatMessageBodyParser
import com.obsaza.util.markdown.MarkwonChatMessageBodyParser_Factory
import com.obsaza.util.markdown.ObsazaLinkResolver_Factory
import dagger.MembersInjector
import dagger.internal.DoubleCheck
import dagger.internal.InstanceFactory
import dagger.internal.Preconditions
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Provider

/**
 * The private constructor means there are no instances of this class. builder() is the only entry
 * point, and build() returns the private SessionProvisionComponentImpl typed as the
 * SessionProvisionComponent interface.
 */
class DaggerSessionProvisionComponent private constructor() {

    /**
     * Collects the three inputs through chained setters, each of which returns this. Setters may
     * be called in any order, and a later call replaces an earlier value. The internal constructor
     * leaves builder() as the way in from outside the module.
     */
    class Builder internal constructor() {
        /**
         * Required. build() throws if this is still null, so sessionProvisionModule must be called
         * with a real module before build().
         */
        private var sessionProvisionModule: SessionProvisionModule? = null
        /**
         * Optional. If it is still null when build() runs, a new GlobalSubjectsModule is created,
         * so every subject factory below always has a module to call.
         */
        private var globalSubjectsModule: GlobalSubjectsModule? = null
        /**
         * Required. At run time it must be a
         * DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl, because
         * SessionProvisionComponentImpl casts it to that class inside its providers and inject
         * methods. Any other implementation gets through build() but throws ClassCastException the
         * first time one of those casts runs.
         */
        private var accountInfoComponent: AccountInfoProvisionComponent? = null

        /**
         * Sets the account component that supplies the context, object mapper, preferences,
         * network helper, subjects and the other account-level values. Unlike the two module
         * setters, its parameter is non-null.
         */
        fun accountInfoProvisionComponent(accountInfoComponent: AccountInfoProvisionComponent): Builder {
            this.accountInfoComponent = accountInfoComponent
            return this
        }

        /**
         * Validates the inputs and then assembles the component. The session module is checked
         * first, then a default subjects module is filled in, then the account component is
         * checked. Example:
         * builder().sessionProvisionModule(m).accountInfoProvisionComponent(a).build() succeeds
         * and uses a new GlobalSubjectsModule. Leaving out the account component throws
         * IllegalStateException from checkBuilderRequirement, naming
         * AccountInfoProvisionComponent.
         */
        fun build(): SessionProvisionComponent {
            // checkBuilderRequirement throws IllegalStateException on null, so a missing session
            // module stops the build before any provider is wired.
            Preconditions.checkBuilderRequirement(sessionProvisionModule, SessionProvisionModule::class.java)
            // A null here is replaced with a new module rather than rejected. This covers both a
            // module that was never set and one cleared through globalSubjectsModule(null).
            if (globalSubjectsModule == null) {
                this.globalSubjectsModule = GlobalSubjectsModule()
            }
            // Checked after the defaulting step, so a missing account component is reported only
            // once the session module has passed.
            Preconditions.checkBuilderRequirement(accountInfoComponent, AccountInfoProvisionComponent::class.java)
            // The !! assertions cannot throw here, because each value was checked or defaulted
            // just above. Every build() call gives a new component with its own set of DoubleCheck
            // caches, so two builds share no cached session instances.
            return SessionProvisionComponentImpl(sessionProvisionModule!!, globalSubjectsModule!!, accountInfoComponent!!)
        }

        /**
         * Accepts null. A null clears any module set earlier, and build() then falls back to a
         * default one.
         */
        fun globalSubjectsModule(globalSubjectsModule: GlobalSubjectsModule?): Builder {
            this.globalSubjectsModule = globalSubjectsModule
            return this
        }

        /**
         * Accepts null, but a null left here makes build() throw IllegalStateException. A real
         * module has to be set before build().
         */
        fun sessionProvisionModule(sessionProvisionModule: SessionProvisionModule?): Builder {
            this.sessionProvisionModule = sessionProvisionModule
            return this
        }
    }

    /**
     * builder() returns a new Builder on each call, so two builders never share state.
     */
    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }

    /**
     * Holds every provider for one session. The two module parameters are used only inside init to
     * build factories. accountInfoComponent is kept as a property so that providers, inject
     * methods and each child language component can reach account-level values later.
     */
    private class SessionProvisionComponentImpl(
        sessionProvisionModule: SessionProvisionModule,
        globalSubjectsModule: GlobalSubjectsModule,
        val accountInfoComponent: AccountInfoProvisionComponent) : SessionProvisionComponent {
        /**
         * A reference to this instance, passed to each LanguageProvisionComponentImpl. Children
         * read this component's provider fields and therefore share its cached instances.
         */
        private val selfComponent: SessionProvisionComponentImpl = this

        /**
         * Asks the account component on every get() and caches nothing here, so repeated calls
         * return whatever that component returns.
         */
        private val geolocationManagerProvider: Provider<GeolocationManager>
        /**
         * Cached for the session. The non-private provider fields are exactly the ones
         * LanguageProvisionComponentImpl reads through its sessionComponent reference. Changing
         * the visibility or type of one of them affects that class as well.
         */
        val chatPresenceDefinitionProvider: Provider<ChatPresenceDefinitionProvider>
        /**
         * Calls the account component's getContext on every get(). No value is kept here.
         */
        private val contextProvider: Provider<Context>
        /**
         * Delegates to the account component's getObjectMapper on each get(). Both this component
         * and the child's ChatParticipantsAdapter injector read it this way.
         */
        val objectMapperProvider: Provider<ObjectMapper>
        /**
         * Null-checked delegate to the account component's network helper. It feeds the AES
         * encryption, the push notification manager and the network-backed providers.
         */
        private val networkHelperProvider: Provider<NetworkHelper>
        /**
         * Cached SessionFileManager, built once from context, object mapper and AES encryption.
         * logoutDelegateProvider takes it as an input.
         */
        private val sessionFileManagerProvider: Provider<SessionFileManager>
        /**
         * Cached through DoubleCheck. Every target in this session receives the one SignedInPerson
         * that the session module creates on the first request.
         */
        val signedInPersonProvider: Provider<SignedInPerson>
        /**
         * Delegates on each get() to the account component's SharedPreferences. Several factories
         * below take it as a dependency.
         */
        private val sharedPreferencesProvider: Provider<SharedPreferences>
        /**
         * Cached push manager. MainActivity and the logout delegate both receive this single
         * instance.
         */
        private val pushNotificationManagerProvider: Provider<PushNotificationManager>
        /**
         * Built from the geolocation manager, presence definitions, session file manager and push
         * notification manager. Callers get it through getAuthenticatedSessionLogoutDelegate.
         */
        private val logoutDelegateProvider: Provider<Logout.AuthenticatedSessionLogoutDelegate>
        /**
         * Plain delegate to the account component's OEmbedManager. The markdown plugin is its only
         * consumer.
         */
        private val oEmbedManagerProvider: Provider<OEmbedManager>
        /**
         * Kept as the raw factory rather than a DoubleCheck provider, so each get() builds a new
         * link resolver instead of reusing one.
         */
        private val linkResolverFactory: ObsazaLinkResolver_Factory
        /**
         * Delegates to getThemeProvider on each get(). Only the markdown plugin takes this
         * provider; the inject methods call the account getter themselves.
         */
        private val themeProviderProvider: Provider<ThemeProvider>
        /**
         * Cached feature toggles from the session module. Many inject methods resolve it without
         * storing it, which still creates the instance on first use.
         */
        val featureTogglesProvider: Provider<FeatureTogglesProvider>
        /**
         * The one cached message body parser per session. ChatMessage,
         * CommonChatMessageViewDelegate and the Firebase SessionDependencies all receive it.
         */
        val markwonBodyParserProvider: Provider<MarkwonChatMessageBodyParser>
        /**
         * Cached ChatProvider from the module. Activities, fragments, adapters and the
         * unread-count interactor all receive this same instance.
         */
        val chatProvider: Provider<ChatProvider>
        /**
         * Cached BitmapManager built from context and object mapper. Many of the activities,
         * fragments, adapters and views below receive it.
         */
        val bitmapManagerProvider: Provider<BitmapManager>
        /**
         * Cached ExternalActionProvider from the session module. It is stored by LocationView,
         * PeopleRowSearchView, ProfileFragment, FilmstripFragment and FieldConfigViewUtil, and
         * only resolved elsewhere.
         */
        val externalActionProvider: Provider<ExternalActionProvider>
        /**
         * Cached preference provider over shared preferences. The voice-call provider,
         * SettingsFragment, OutboundCallPreferenceActivity and FieldConfigViewUtil share this
         * instance.
         */
        val outboundCallPreferenceProvider: Provider<OutboundCallPreferenceProvider>
        /**
         * Cached subject from GlobalSubjectsModule. The voice-call provider, every OSActivity
         * subclass and SettingsFragment hold it, so an event emitted by one reaches subscribers
         * held by the others.
         */
        private val requestOutboundCallPreferenceSubjectProvider: Provider<PublishSubject<RequestUserOutboundCallPreferenceEvent>>
        /**
         * Cached DelegatingVoiceCallProvider. OSActivity subclasses receive it, while ChatFragment
         * only resolves it.
         */
        private val voiceCallProvider: Provider<DelegatingVoiceCallProvider>
        /**
         * Cached Analytics from the module. Almost every inject method in both classes stores it.
         */
        val analyticsProvider: Provider<Analytics>
        /**
         * Cached presence-subscription provider. Only the OSActivity subclasses receive it.
         */
        private val ongoingPresenceSubscriptionProvider: Provider<OngoingPresenceSubscriptionProvider>
        /**
         * Cached RealtimeDataManager. It is given to presence, menu, roster, adapter and profile
         * targets, and is also a dependency of the people-row boundary.
         */
        val realtimeDataManagerProvider: Provider<RealtimeDataManager>
        /**
         * Cached badges repository. It is shared by the unread-count interactor, the roster
         * fragments, the roster item views, ChatsAdapter and MenuFragment.
         */
        private val badgesRepositoryProvider: Provider<BadgesRepository>
        /**
         * Cached RxApiRequest.Factory. It feeds TokensProvider, the locations and adjacents
         * providers, Profile and the entity search fragments.
         */
        val rxApiRequestFactoryProvider: Provider<RxApiRequest.Factory>
        /**
         * Cached TokensProvider. Every OSActivity subclass receives it.
         */
        private val tokensProvider: Provider<TokensProvider>
        /**
         * Like the other GlobalSubjectsModule subjects, there is one cached PublishSubject per
         * component. A PublishSubject delivers only the events emitted after a subscriber
         * attaches.
         */
        val initiateVoiceCallEventSubjectProvider: Provider<PublishSubject<InitiateVoiceCallEvent>>
        /**
         * One cached subject shared by OSActivity subclasses, row views, fragments and
         * FieldConfigViewUtil. A click emitted anywhere in this session goes to every holder that
         * subscribed.
         */
        val onChatClickEventSubjectProvider: Provider<PublishSubject<OnChatClickEvent>>
        /**
         * Cached FeatureEnablementInformation. It is handed to activities, fragments, search
         * views, adapters and FieldConfigViewUtil.
         */
        val featureEnablementInformationProvider: Provider<FeatureEnablementInformation>
        /**
         * A BehaviorSubject, unlike its PublishSubject neighbours. A new subscriber first receives
         * the most recent lifecycle event, so a roster view bound after an event was emitted still
         * sees the latest one.
         */
        private val chatRosterLifecycleEventSubjectProvider: Provider<BehaviorSubject<ChatRosterListActionModeLifecycleEvent>>
        /**
         * Cached FavoritesProvider. It is shared by the unread-count interactor, the favorites
         * fragments, ChatsAdapter, PeopleRowSearchView and the child component's targets.
         */
        val favoritesProvider: Provider<FavoritesProvider>
        /**
         * These three subjects go to CommonChatMessageViewDelegate, which receives them in its
         * inject method, and to ChatFragment, which gets the same cached instances. Events emitted
         * by the delegate therefore reach whatever ChatFragment subscribes on them.
         */
        private val chatMessageLongClickEventSubjectProvider: Provider<PublishSubject<ChatMessageAdapter.OnChatMessageLongClickEvent>>
        private val chatMessageReactionClickEventSubjectProvider: Provider<PublishSubject<ChatMessageAdapter.OnChatMessageReactionClickEvent>>
        private val chatMessageReactionsLongClickEventSubjectProvider: Provider<PublishSubject<ChatMessageAdapter.OnChatMessageReactionsLongClickEvent>>
        /**
         * Built from cached parts, so its counts come from the same ChatProvider and
         * BadgesRepository that ChatRosterFragment also receives.
         */
        private val unreadCountByTypeInteractorProvider: Provider<ChatRosterUnreadCountByTypeInteractor>
        /**
         * Cached permissions container. SettingsFragment and MenuFragment only resolve it, which
         * creates it without storing it.
         */
        private val shiroPermissionsProvider: Provider<ShiroPermissionsContainer>
        /**
         * Supplied by SessionProvisionModule rather than GlobalSubjectsModule, but it is still one
         * cached subject per session.
         */
        val personRealtimeDataChangeEventSubjectProvider: Provider<PublishSubject<PersonRealtimeDataChangeEvent>>
        /**
         * Both network-request subjects come from the account component on each get() and are
         * null-checked. Whether two calls return the same object depends on that component.
         */
        private val networkRequestInProgressEventSubjectProvider: Provider<PublishSubject<NetworkRequestInProgressEvent>>
        private val networkRequestsCompletedEventSubjectProvider: Provider<PublishSubject<NetworkRequestsCompletedEvent>>
        /**
         * Cached favorites-groups provider. FavoriteGroupsFragment is its only recipient.
         */
        private val favoritesGroupsProvider: Provider<NetworkFavoritesGroupsProvider>
        /**
         * Cached geolocation model from the session module. It is shared by the favorites, group
         * members, chat participants and profile fragments.
         */
        val geolocationModelProvider: Provider<IGeolocationModel>
        /**
         * One cached subject for entity clicks driven by field configuration. It is shared by
         * Profile, Filmstrip, ChatActivity, GroupActivity, MainActivity and the child component's
         * targets.
         */
        val fieldConfigBasedEntityClickEventSubjectProvider: Provider<PublishSubject<FieldConfigBasedEntityClickEvent>>
        /**
         * Null-checked delegate to the account component's NetworkPersonProfileProvider. The
         * factories take this provider, while several inject methods call the getter directly.
         */
        private val personProfileProvider: Provider<NetworkPersonProfileProvider>
        private val favoritesPeopleProvider: Provider<NetworkFavoritesPeopleProvider>
        /**
         * Shared through this one cached subject by FavoritePersonsFragment and PeoplePicker.
         */
        private val personEntitySelectionSubjectProvider: Provider<PublishSubject<EntitySelection<Person>>>
        private val groupMemberProvider: Provider<NetworkGroupMemberProvider>
        /**
         * Cached group provider. It is shared by ChatActivity, GroupMembersFragment,
         * GroupFragment, ChatParticipantsFragment and FieldConfigViewUtil, and lazily by
         * PhotoGallery.
         */
        val groupProvider: Provider<NetworkGroupProvider>
        val networkLocationsProvider: Provider<NetworkLocationsProvider>
        private val locationAddressBoundaryProvider: Provider<LocationAddressBoundary>
        /**
         * Cached person boundary. Only PeoplePicker receives it.
         */
        private val personBoundaryProvider: Provider<UserBoundary.PersonBoundary>
        /**
         * One cached user-selection subject. It is shared by SearchEntityPicker, PeoplePicker and
         * the user and combined entity search fragments.
         */
        val userEntitySelectionSubjectProvider: Provider<PublishSubject<EntitySelection<User>>>
        val facetsClearedEventSubjectProvider: Provider<PublishSubject<FacetsClearedEvent>>
        /**
         * Cached subject. Only UserSearchAggregationsFragment, MainActivity and PeoplePicker
         * receive it.
         */
        private val rightDrawerActiveEventSubjectProvider: Provider<PublishSubject<RightDrawerActiveEvent>>
        val rightDrawerHandleClickedEventSubjectProvider: Provider<PublishSubject<RightDrawerHandleClickedEvent>>
        /**
         * Cached ChatApiDataProvider from the module. SettingsFragment is its only recipient.
         */
        private val chatApiDataProvider: Provider<ChatApiDataProvider>
        /**
         * Cached item-checked subject. It is shared by the two roster item views and
         * CreatePersonalGroupChatActivity.
         */
        private val rosterItemCheckedEventSubjectProvider: Provider<PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent>>
        /**
         * Cached ChatSettings, handed to ChatMessage and ChatSendWithEditView.
         */
        val chatSettingsProvider: Provider<ChatSettings>
        /**
         * Cached HawkDataManager. It feeds the user search request builder and is also injected
         * into several views and fragments.
         */
        val hawkDataManagerProvider: Provider<HawkDataManager>
        private val autoCompleteQueryProviderProvider: Provider<AutoCompleteQueryProvider>
        /**
         * Cached SDK SearchApi. It is shared by the at-mention provider, the search request
         * builders, the row view-model providers and the entity search fragments.
         */
        val searchApiProvider: Provider<SearchApi>
        /**
         * The SDK ChatApi, cached. Only the at-mention suggestion provider uses it.
         */
        private val chatApiProvider: Provider<ChatApi>
        val atMentionSuggestionProvider: Provider<ChatAutoCompleteAtMentionSuggestionProvider>
        private val userEntitySearchRequestProvider: Provider<UserEntitySearchRequestProvider>
        /**
         * Raw factory for UserImageBoundary. It is passed to two cached boundaries below, and each
         * of them receives the factory rather than a ready-made instance.
         */
        private val userImageBoundaryFactory: UserImageBoundary_Factory
        val peopleRowSearchViewModelBoundaryProvider: Provider<UserBoundary.PeopleRowSearchViewModelBoundary>
        val userRowSearchViewModelProvider: Provider<UserRowSearchViewModelProvider>
        val directedSearchTagEventSubjectProvider: Provider<PublishSubject<DirectedSearchTagEvent>>
        /**
         * Private provider, kept only as an input to the chat history provider's factory.
         */
        private val accountInfoProvider: Provider<AccountInfo>
        private val realtimeApiProvider: Provider<RealtimeApi>
        /**
         * The data-layer ChatApi from the account component. It is distinct from the SDK ChatApi
         * held in chatApiProvider, and the fully qualified type keeps the two same-named types
         * apart.
         */
        private val dataChatApiProvider: Provider<com.obsaza.data.provider.ChatApi>
        private val usersApiProvider: Provider<UsersApi>
        /**
         * Account-level boundary fetched on each get(). The chat message boundary and chat history
         * providers both receive this provider.
         */
        private val lightweightPersonBoundaryProvider: Provider<UserBoundary.LightweightPersonBoundary>
        private val chatMessageBoundaryProvider: Provider<ChatMessageBoundary>
        private val chatHistoryProvider: Provider<ChatHistoryProvider>
        private val chatSearchProvider: Provider<ChatSearchProvider>
        val fieldConfigManagerProvider: Provider<FieldConfigManager>
        val networkAdjacentsProvider: Provider<NetworkAdjacentsProvider>
        val clearGroupsSearchCountEventSubjectProvider: Provider<PublishSubject<ClearGroupsSearchCountEvent>>
        val clearPeopleSearchCountEventSubjectProvider: Provider<PublishSubject<ClearPeopleSearchCountEvent>>
        val groupsSearchCountEventSubjectProvider: Provider<PublishSubject<GroupsSearchCountEvent>>
        val peopleSearchCountEventSubjectProvider: Provider<PublishSubject<PeopleSearchCountEvent>>
        val groupEntitySearchRequestProvider: Provider<GroupEntitySearchRequestProvider>
        val groupRowSearchModelBoundaryProvider: Provider<GroupBoundary.GroupRowSearchModelBoundary>

        /**
         * Statement order matters here. A Kotlin val has to be assigned before it is read, so each
         * provider is created after every provider passed into its factory. Nothing is
         * instantiated in this block: DoubleCheck.provider only wraps a factory, and the first
         * get() creates the object. Example: sessionFileManagerProvider is wired after
         * contextProvider, objectMapperProvider and the local AES provider that it needs.
         */
        init {
            // Casts on every call rather than once. A wrong account component type therefore
            // throws ClassCastException only when this get() runs.
            geolocationManagerProvider = object : Provider<GeolocationManager> {
                override fun get(): GeolocationManager {
                    val geolocationManager = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getGeolocationManager()
                    // Preconditions.checkNotNull throws NullPointerException, so a null from the
                    // account component fails at this point rather than later inside the consumer.
                    Preconditions.checkNotNull(geolocationManager)
                    return geolocationManager
                }
            }

            // Each SessionProvisionModule_*Factory calls the matching module method. Wrapped in
            // DoubleCheck, that method runs on the first get(), and its result is reused for the
            // rest of this component's life.
            chatPresenceDefinitionProvider = DoubleCheck.provider(SessionProvisionModule_GetChatPresenceDefinitionProviderFactory(sessionProvisionModule))

            // Not cached. Each get() calls getContext on the account component again.
            contextProvider = object : Provider<Context> {
                override fun get(): Context {
                    return (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getContext()
                }
            }

            objectMapperProvider = object : Provider<ObjectMapper> {
                override fun get(): ObjectMapper {
                    return (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getObjectMapper()
                }
            }

            // Null-checked on every get(). It feeds the AES encryption, the push notification
            // manager and several network providers below.
            networkHelperProvider = object : Provider<NetworkHelper> {
                override fun get(): NetworkHelper {
                    val networkHelper = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getNetworkHelper()
                    Preconditions.checkNotNull(networkHelper)
                    return networkHelper
                }
            }

            // A local provider rather than a field, because only SessionFileManager needs it. It
            // is created once, on the first request through that factory.
            val aesSessionBasedEncryptionProvider = DoubleCheck.provider(AESSessionBasedEncryption_Factory(networkHelperProvider))

            // The cached file manager has to exist before the logout delegate, which takes it as
            // an input.
            sessionFileManagerProvider = DoubleCheck.provider(
                SessionFileManager_Factory(
                    contextProvider,
                    objectMapperProvider,
                    aesSessionBasedEncryptionProvider))

            // Wired early because pushNotificationManagerProvider and later factories take it as a
            // dependency.
            signedInPersonProvider = DoubleCheck.provider(SessionProvisionModule_GetSignedInPersonFactory(sessionProvisionModule))

            // Delegates to the account component's shared preferences. Its consumers are the push
            // notification manager, the markdown plugin, the outbound-call preference provider and
            // the preferences gateway.
            sharedPreferencesProvider = object : Provider<SharedPreferences> {
                override fun get(): SharedPreferences {
                    return (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getSharedPreferences()
                }
            }

            // Local because only the push notification manager's factory needs it.
            // inject(PushNotificationManager) reads the same value from the account component
            // directly.
            val notificationInteractorProvider = object : Provider<NotificationInteractor> {
                override fun get(): NotificationInteractor {
                    val notificationInteractor = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getNotificationInteractor()
                    Preconditions.checkNotNull(notificationInteractor)
                    return notificationInteractor
                }
            }

            // Subject of Firebase registration ids owned by the account component. It is read
            // afresh on each get().
            val firebaseRegistrationIdSubjectProvider = object : Provider<PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId>> {
                override fun get(): PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId> {
                    return (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getFirebaseRegistrationIdPublishSubject()
                }
            }

            // Cached manager built from five providers. MainActivity receives this instance, and
            // it is also an input of the logout delegate, so both see one object.
            pushNotificationManagerProvider = DoubleCheck.provider(PushNotificationManager_Factory(
                signedInPersonProvider,
                sharedPreferencesProvider,
                networkHelperProvider,
                notificationInteractorProvider,
                firebaseRegistrationIdSubjectProvider))

            // All four inputs have to be assigned above this line, which is why the delegate is
            // wired after them.
            logoutDelegateProvider = DoubleCheck.provider(Logout_AuthenticatedSessionLogoutDelegate_Factory(
                geolocationManagerProvider,
                chatPresenceDefinitionProvider,
                sessionFileManagerProvider,
                pushNotificationManagerProvider))

            // Delegates per call to the account component's OEmbedManager. It is passed to the
            // markdown plugin.
            oEmbedManagerProvider = object : Provider<OEmbedManager> {
                override fun get(): OEmbedManager {
                    return (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getOEmbedManager()
                }
            }

            // Local because only the link resolver factory needs it as a provider. ChatFragment
            // calls the same account getter directly in its inject method.
            val showZoomedImageEventSubjectProvider = object : Provider<PublishSubject<ShowZoomedImageEvent>> {
                override fun get(): PublishSubject<ShowZoomedImageEvent> {
                    val showZoomedImageEventPublishSubject = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getShowZoomedImageEventPublishSubject()
                    Preconditions.checkNotNull(showZoomedImageEventPublishSubject)
                    return showZoomedImageEventPublishSubject
                }
            }

            // Factory for the markdown link resolver. It takes the zoomed-image subject provider
            // as its only input.
            linkResolverFactory = ObsazaLinkResolver_Factory(showZoomedImageEventSubjectProvider)

            // Delegates to getThemeProvider on every get(). The inject methods mostly skip this
            // provider and call the account getter themselves.
            themeProviderProvider = object : Provider<ThemeProvider> {
                override fun get(): ThemeProvider {
                    return (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getThemeProvider()
                }
            }

            // Assigned before the markdown plugin because the plugin's factory takes it.
            featureTogglesProvider = DoubleCheck.provider(SessionProvisionModule_GetFeatureTogglesProviderFactory(sessionProvisionModule))

            // Cached markdown plugin assembled from context, preferences, the oEmbed manager, the
            // link resolver factory, the theme and the feature toggles. The body parser below is
            // its only consumer.
            val collaborateMarkwonPluginProvider = DoubleCheck.provider(CollaborateMarkwonPlugin_Factory(
                contextProvider,
                sharedPreferencesProvider,
                oEmbedManagerProvider,
                linkResolverFactory,
                themeProviderProvider,
                featureTogglesProvider))

            // OkHttp interceptor from the account component, null-checked on each get(). Only the
            // Markwon body parser takes it.
            val platformApiOkHttpInterceptorProvider = object : Provider<PlatformApiOkHttpInterceptor> {
                override fun get(): PlatformApiOkHttpInterceptor {
                    val platformApiOkHttpInterceptor = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getPlatformApiOkHttpInterceptor()
                    Preconditions.checkNotNull(platformApiOkHttpInterceptor)
                    return platformApiOkHttpInterceptor
                }
            }

            // The one cached body parser per session. ChatMessage, CommonChatMessageViewDelegate
            // and the Firebase SessionDependencies receive it, and the child component resolves it
            // in injectChatMessageAdapter.
            markwonBodyParserProvider = DoubleCheck.provider(MarkwonChatMessageBodyParser_Factory(
                contextProvider,
                collaborateMarkwonPluginProvider,
                platformApiOkHttpInterceptorProvider))

            // Cached ChatProvider. It has to be wired before the unread-count interactor, which
            // takes it as a dependency.
            chatProvider = DoubleCheck.provider(SessionProvisionModule_GetChatProviderFactory(sessionProvisionModule))

            // Cached BitmapManager, built from context and object mapper. Many of the activities,
            // fragments, adapters and views below reuse it.
            bitmapManagerProvider = DoubleCheck.provider(BitmapManager_Factory(contextProvider, objectMapperProvider))

            // Cached ExternalActionProvider. OSActivity injection resolves it without storing it,
            // while LocationView, PeopleRowSearchView and several fragments store it.
            externalActionProvider = DoubleCheck.provider(SessionProvisionModule_GetExternalActionProviderFactory(sessionProvisionModule))

            // Wraps shared preferences. The same instance goes to the voice-call provider,
            // SettingsFragment, OutboundCallPreferenceActivity and FieldConfigViewUtil.
            outboundCallPreferenceProvider = DoubleCheck.provider(OutboundCallPreferenceProvider_Factory(sharedPreferencesProvider))

            // Cached subject. It has to be assigned before voiceCallProvider, whose module method
            // takes it as a provider.
            requestOutboundCallPreferenceSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesRequestUserChooseOutboundSubjectFactory(
                globalSubjectsModule))

            // The session module builds the voice-call provider from the outbound-call preference,
            // the object mapper and the request subject. All three are the cached instances that
            // other targets receive as well.
            voiceCallProvider = DoubleCheck.provider(SessionProvisionModule_GetVoiceCallProviderFactory(
                sessionProvisionModule,
                outboundCallPreferenceProvider,
                objectMapperProvider,
                requestOutboundCallPreferenceSubjectProvider))

            // Each of the following module-backed providers is cached. The module method runs on
            // the first get(), and its result is reused for the rest of this component's life.
            analyticsProvider = DoubleCheck.provider(SessionProvisionModule_GetAnalyticsFactory(sessionProvisionModule))

            ongoingPresenceSubscriptionProvider = DoubleCheck.provider(SessionProvisionModule_GetOngoingPresenceSubscriptionProviderFactory(
                sessionProvisionModule))

            realtimeDataManagerProvider = DoubleCheck.provider(SessionProvisionModule_GetRealtimeDataManagerFactory(sessionProvisionModule))

            badgesRepositoryProvider = DoubleCheck.provider(SessionProvisionModule_GetBadgesRepositoryFactory(sessionProvisionModule))

            // Cached RxApiRequest.Factory. It has to exist before TokensProvider and the locations
            // and adjacents providers, which take it.
            rxApiRequestFactoryProvider = DoubleCheck.provider(SessionProvisionModule_GetRxApiRequestFactoryFactory(sessionProvisionModule))

            // Local because only TokensProvider needs the tokens API.
            val tokensApiProvider = DoubleCheck.provider(SessionProvisionModule_GetTokensApiFactory(sessionProvisionModule))

            // TokensProvider combines the cached RxApiRequest factory with the tokens API. Every
            // OSActivity subclass receives it.
            tokensProvider = DoubleCheck.provider(TokensProvider_Factory(rxApiRequestFactoryProvider, tokensApiProvider))

            // One cached subject. OSActivity subclasses, ChatFragment, PeopleRowSearchView and
            // several child targets all hold it.
            initiateVoiceCallEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesInitiateVoiceCallEventSubjectFactory(
                globalSubjectsModule))

            onChatClickEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesOnChatClickEventSubjectFactory(globalSubjectsModule))

            // Shared FeatureEnablementInformation. It is handed to activities, fragments, search
            // views, adapters and FieldConfigViewUtil.
            featureEnablementInformationProvider = DoubleCheck.provider(SessionProvisionModule_GetFeatureEnablementInformationFactory(
                sessionProvisionModule))

            // BehaviorSubject shared by ChatsAdapter, the roster fragments, the roster item views
            // and CreatePersonalGroupChatActivity.
            this.chatRosterLifecycleEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesChatRosterListActionModeLifecycleEventSubjectFactory(
                    globalSubjectsModule))

            this.favoritesProvider = DoubleCheck.provider(SessionProvisionModule_GetFavoritesProviderFactory(sessionProvisionModule))

            this.chatMessageLongClickEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesOnChatMessageLongClickEventSubjectFactory(
                    globalSubjectsModule))

            this.chatMessageReactionClickEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesOnChatMessageReactionClickEventSubjectFactory(
                    globalSubjectsModule))

            this.chatMessageReactionsLongClickEventSubjectProvider = DoubleCheck.provider(
                    GlobalSubjectsModule_ProvidesOnChatMessageReactionsLongClickEventSubjectFactory(globalSubjectsModule))

            // The interactor is built from the chat provider, favorites and badges. All three are
            // cached, so it reads the same ChatProvider and BadgesRepository that
            // ChatRosterFragment receives.
            this.unreadCountByTypeInteractorProvider = DoubleCheck.provider(ChatRosterUnreadCountByTypeInteractor_Factory(chatProvider,
                    favoritesProvider,
                    badgesRepositoryProvider))

            // Cached permissions container. The injection sites only resolve it, which still
            // creates the instance.
            this.shiroPermissionsProvider = DoubleCheck.provider(SessionProvisionModule_GetExternalPermissionsFactory(sessionProvisionModule))

            // Comes from SessionProvisionModule rather than GlobalSubjectsModule, yet it is
            // likewise one cached subject. ChatsAdapter, PresencePicker, MenuFragment, the
            // adapters and the profile views share it.
            this.personRealtimeDataChangeEventSubjectProvider = DoubleCheck.provider(SessionProvisionModule_GetPersonRealtimeDataChangeEventPublishSubjectFactory(
                    sessionProvisionModule))

            // Account-level subject, delivered on each get() after a null check. It is passed as a
            // provider to the network-backed providers below.
            networkRequestInProgressEventSubjectProvider = object : Provider<PublishSubject<NetworkRequestInProgressEvent>> {
                override fun get(): PublishSubject<NetworkRequestInProgressEvent> {
                    val networkRequestInProgressEventPublishSubject = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getNetworkRequestInProgressEventPublishSubject()
                    Preconditions.checkNotNull(networkRequestInProgressEventPublishSubject)
                    return networkRequestInProgressEventPublishSubject
                }
            }

            // Completion-event counterpart of the provider above. It is delivered and null-checked
            // the same way on every get().
            networkRequestsCompletedEventSubjectProvider = object : Provider<PublishSubject<NetworkRequestsCompletedEvent>> {
                override fun get(): PublishSubject<NetworkRequestsCompletedEvent> {
                    val requestsCompletedEventPublishSubject = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getNetworkRequestsCompletedEventPublishSubject()
                    Preconditions.checkNotNull(requestsCompletedEventPublishSubject)
                    return requestsCompletedEventPublishSubject
                }
            }

            // Cached favorites-groups provider. It receives context, network helper, favorites,
            // both network subjects and the feature toggles.
            this.favoritesGroupsProvider = DoubleCheck.provider(NetworkFavoritesGroupsProvider_Factory(contextProvider,
                    networkHelperProvider,
                    favoritesProvider,
                    networkRequestInProgressEventSubjectProvider,
                    networkRequestsCompletedEventSubjectProvider,
                    featureTogglesProvider))

            // Cached geolocation model from the session module. It is shared by the favorites,
            // group members, chat participants and profile fragments.
            this.geolocationModelProvider = DoubleCheck.provider(SessionProvisionModule_GetGeolocationModelFactory(sessionProvisionModule))

            // Cached subject for entity clicks driven by field configuration. It is assigned
            // before the providers and inject methods that read it.
            this.fieldConfigBasedEntityClickEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesFieldConfigBaseEntityClickEventSubjectFactory(
                    globalSubjectsModule))

            // Account-level NetworkPersonProfileProvider, null-checked on every get(). The
            // favorites-people and chat history factories take this provider.
            this.personProfileProvider = object : Provider<NetworkPersonProfileProvider> {
                override fun get(): NetworkPersonProfileProvider {
                    val networkPersonProfileProvider = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getNetworkPersonProfileProvider()
                    Preconditions.checkNotNull(networkPersonProfileProvider)
                    return networkPersonProfileProvider
                }
            }

            // This factory takes the completed subject before the in-progress subject, the reverse
            // of the other network providers. The argument order here follows that factory's
            // signature.
            this.favoritesPeopleProvider = DoubleCheck.provider(NetworkFavoritesPeopleProvider_Factory(contextProvider,
                    signedInPersonProvider,
                    favoritesProvider,
                    personProfileProvider,
                    networkRequestsCompletedEventSubjectProvider,
                    networkRequestInProgressEventSubjectProvider))

            this.personEntitySelectionSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesPersonEntitySelectionSubjectFactory(
                    globalSubjectsModule))

            // Cached group-member provider handed to GroupMembersFragment.
            // inject(NetworkGroupMemberProvider) further down sets the completion subject on
            // whichever instance it is given.
            this.groupMemberProvider = DoubleCheck.provider(NetworkGroupMemberProvider_Factory(contextProvider,
                    networkHelperProvider,
                    networkRequestInProgressEventSubjectProvider,
                    networkRequestsCompletedEventSubjectProvider,
                    featureTogglesProvider,
                    networkRequestsCompletedEventSubjectProvider))

            // Cached group provider. It is shared by ChatActivity, GroupMembersFragment,
            // GroupFragment, ChatParticipantsFragment and FieldConfigViewUtil, and lazily by
            // PhotoGallery.
            this.groupProvider = DoubleCheck.provider(SessionProvisionModule_GetNetworkGroupProviderFactory(sessionProvisionModule))

            // Cached locations provider shared by LocationView and FieldConfigViewUtil. It is
            // wired with the RxApiRequest factory and both network subjects.
            this.networkLocationsProvider = DoubleCheck.provider(NetworkLocationsProvider_Factory(contextProvider,
                    networkHelperProvider,
                    rxApiRequestFactoryProvider,
                    networkRequestInProgressEventSubjectProvider,
                    networkRequestsCompletedEventSubjectProvider))

            // LocationAddressBoundary_Factory.create() takes no dependencies. DoubleCheck gives
            // LocationView one shared boundary.
            this.locationAddressBoundaryProvider = DoubleCheck.provider(LocationAddressBoundary_Factory.create())

            // Unscoped factory, so each get() makes a new ImageScaleVariantsBoundary for the
            // person boundary.
            val imageScaleVariantsBoundaryFactory = ImageScaleVariantsBoundary_Factory.create()

            // Cached person boundary built from the image-variant factory and the object mapper.
            // Only PeoplePicker uses it.
            this.personBoundaryProvider = DoubleCheck.provider(UserBoundary_PersonBoundary_Factory(imageScaleVariantsBoundaryFactory,
                    objectMapperProvider))

            // Cached subject. It is assigned here so that later inject methods, in this class and
            // the child, hand out the same instance.
            this.userEntitySelectionSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesUserEntitySelectionSubjectFactory(
                    globalSubjectsModule))

            // Cached facets-cleared subject. It is shared by MainActivity, PeoplePicker and
            // PeoplePickerSearchFragment.
            this.facetsClearedEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesFacetsClearedEventSubjectFactory(
                    globalSubjectsModule))

            this.rightDrawerActiveEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesRightDrawerActiveEventSubjectFactory(
                    globalSubjectsModule))

            // Cached subject. It is held by UserSearchAggregationsFragment, MainActivity,
            // PeoplePicker, SearchFragment and PeoplePickerSearchFragment.
            this.rightDrawerHandleClickedEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesRightDrawerHandleClickedEventSubjectFactory(
                    globalSubjectsModule))

            // Cached data provider from the module. SettingsFragment is its only recipient.
            this.chatApiDataProvider = DoubleCheck.provider(SessionProvisionModule_GetChatApiDataProviderFactory(sessionProvisionModule))

            this.rosterItemCheckedEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesChatRosterListActionModeItemCheckedStateChangedEventSubjectFactory(
                    globalSubjectsModule))

            // Cached ChatSettings from the session module. It is read by ChatMessage and
            // ChatSendWithEditView.
            this.chatSettingsProvider = DoubleCheck.provider(SessionProvisionModule_GetChatSettingsFactory(sessionProvisionModule))

            // Cached HawkDataManager. It has to be assigned before the user search request
            // builder, which takes it.
            this.hawkDataManagerProvider = DoubleCheck.provider(SessionProvisionModule_GetHawkDataManagerFactory(sessionProvisionModule))

            // Dependency-free factory, cached so that the at-mention provider gets one query
            // provider.
            this.autoCompleteQueryProviderProvider = DoubleCheck.provider(AutoCompleteQueryProvider_Factory.create())

            // Cached SDK SearchApi. It is assigned before the at-mention provider and the search
            // request builders that depend on it.
            this.searchApiProvider = DoubleCheck.provider(SessionProvisionModule_GetSearchApiFactory(sessionProvisionModule))

            this.chatApiProvider = DoubleCheck.provider(SessionProvisionModule_GetChatApiFactory(sessionProvisionModule))

            // Cached at-mention provider built from the query provider, the search API and the SDK
            // chat API. ChatSendModel, ChatSendWithQuoteModel and the three chat-send views all
            // receive this instance.
            this.atMentionSuggestionProvider = DoubleCheck.provider(ChatAutoCompleteAtMentionSuggestionProvider_Factory(autoCompleteQueryProviderProvider,
                    searchApiProvider,
                    chatApiProvider))

            // Request builder for user search, shared through userRowSearchViewModelProvider. It
            // needs the search API, the object mapper and HawkDataManager.
            this.userEntitySearchRequestProvider = DoubleCheck.provider(UserEntitySearchRequestProvider_Factory(searchApiProvider,
                    objectMapperProvider,
                    hawkDataManagerProvider))

            // A second ImageScaleVariantsBoundary factory, independent of the one above. It feeds
            // only the user image boundary factory.
            val userImageScaleVariantsBoundaryFactory = ImageScaleVariantsBoundary_Factory.create()

            // Stored as a field because both the people-row and group-row boundaries take it. Each
            // of them receives a factory and can create new UserImageBoundary objects from it.
            this.userImageBoundaryFactory = UserImageBoundary_Factory(userImageScaleVariantsBoundaryFactory)

            // Unscoped, so every get() returns a new GeolocationBoundary, like the plain
            // GeolocationBoundary() constructions in the inject methods.
            val geolocationBoundaryFactory = GeolocationBoundary_Factory.create()

            // Cached people-row boundary built from six inputs. It feeds
            // userRowSearchViewModelProvider and is also read directly by the child component's
            // combined search injection.
            this.peopleRowSearchViewModelBoundaryProvider = DoubleCheck.provider(UserBoundary_PeopleRowSearchViewModelBoundary_Factory(signedInPersonProvider,
                    chatPresenceDefinitionProvider,
                    geolocationBoundaryFactory,
                    realtimeDataManagerProvider,
                    contextProvider,
                    userImageBoundaryFactory))

            // Cached user-row search provider. UserSearchAggregationsFragment and
            // UserEntitySearchFragment share it, so both see one instance per session.
            this.userRowSearchViewModelProvider = DoubleCheck.provider(UserRowSearchViewModelProvider_Factory(objectMapperProvider,
                    searchApiProvider,
                    userEntitySearchRequestProvider,
                    peopleRowSearchViewModelBoundaryProvider))

            // Cached subject. Only UserSearchAggregationsFragment and UserEntitySearchFragment
            // receive it.
            this.directedSearchTagEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesDirectedSearchTagEventSubjectFactory(
                    globalSubjectsModule))

            // Null-checked delegate to getAccountInfo. Only the chat history factory consumes it;
            // inject methods call the getter themselves.
            this.accountInfoProvider = object : Provider<AccountInfo> {
                override fun get(): AccountInfo {
                    val accountInfo = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getAccountInfo()
                    Preconditions.checkNotNull(accountInfo)
                    return accountInfo
                }
            }

            // Cached RealtimeApi from the session module. Only the chat history provider consumes
            // it.
            this.realtimeApiProvider = DoubleCheck.provider(SessionProvisionModule_GetRealtimeApiFactory(sessionProvisionModule))

            // Null-checked delegate to the account component's data-layer ChatApi. It is read on
            // every get().
            this.dataChatApiProvider = object : Provider<com.obsaza.data.provider.ChatApi> {
                override fun get(): com.obsaza.data.provider.ChatApi {
                    val chatApi = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getChatApi()
                    Preconditions.checkNotNull(chatApi)
                    return chatApi
                }
            }

            // Cached SDK UsersApi. The chat message boundary is its only consumer.
            this.usersApiProvider = DoubleCheck.provider(SessionProvisionModule_GetUsersApiFactory(sessionProvisionModule))

            // Null-checked delegate to the account component's lightweight person boundary. It
            // feeds the chat message boundary and chat history factories.
            this.lightweightPersonBoundaryProvider = object : Provider<UserBoundary.LightweightPersonBoundary> {
                override fun get(): UserBoundary.LightweightPersonBoundary {
                    val lightweightPersonBoundary = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                            .getLightweightPersonBoundary()
                    Preconditions.checkNotNull(lightweightPersonBoundary)
                    return lightweightPersonBoundary
                }
            }

            // Dependency-free, unscoped JidReader factory. The chat message boundary receives the
            // factory rather than a single reader.
            val jidReaderFactory = JidReader_Factory.create()

            // Cached chat message boundary shared by chatHistoryProvider and chatSearchProvider,
            // so history and search use one boundary instance.
            this.chatMessageBoundaryProvider = DoubleCheck.provider(ChatMessageBoundary_Factory(signedInPersonProvider,
                    objectMapperProvider,
                    usersApiProvider,
                    jidReaderFactory,
                    lightweightPersonBoundaryProvider))

            // Cached history provider built from eight inputs, mixing account delegates with
            // session caches. ChatHistoryModel receives it.
            this.chatHistoryProvider = DoubleCheck.provider(ChatHistoryProvider_Factory(accountInfoProvider,
                    realtimeApiProvider,
                    dataChatApiProvider,
                    personProfileProvider,
                    chatMessageBoundaryProvider,
                    lightweightPersonBoundaryProvider,
                    chatProvider,
                    featureEnablementInformationProvider))

            // Cached chat search provider, built from the search API and the shared message
            // boundary. Only ChatSearchModel receives it.
            this.chatSearchProvider = DoubleCheck.provider(ChatSearchProvider_Factory(searchApiProvider,
                    chatMessageBoundaryProvider))

            // Local cached gateway over shared preferences. It is used only as an input to the
            // statement that follows.
            val sessionPreferencesGatewayProvider = DoubleCheck.provider(SessionProvisionModule_SessionPreferencesGatewayFactory(sessionProvisionModule, sharedPreferencesProvider))

            DoubleCheck.provider(SessionProvisionModule_SessionStagingMigrationInteractorFactory(sessionProvisionModule,
                    sessionPreferencesGatewayProvider))

            // Cached FieldConfigManager shared by ProfileFragment, GroupFragment and
            // FieldConfigViewUtil.
            this.fieldConfigManagerProvider = DoubleCheck.provider(SessionProvisionModule_GetFieldConfigManagerFactory(sessionProvisionModule))

            // Cached adjacents provider for FilmstripFragment, wired with the same inputs as the
            // locations provider.
            this.networkAdjacentsProvider = DoubleCheck.provider(NetworkAdjacentsProvider_Factory(contextProvider,
                    networkHelperProvider,
                    rxApiRequestFactoryProvider,
                    networkRequestInProgressEventSubjectProvider,
                    networkRequestsCompletedEventSubjectProvider))

            // Four cached count subjects shared by SearchFragment and the three entity search
            // fragments. A count emitted by one fragment reaches the others that hold the same
            // subject.
            this.clearGroupsSearchCountEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesClearGroupsSearchCountEventSubjectFactory(globalSubjectsModule))
            this.clearPeopleSearchCountEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesClearPeopleSearchCountEventSubjectFactory(globalSubjectsModule))
            this.groupsSearchCountEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesGroupsSearchCountEventSubjectFactory(globalSubjectsModule))
            this.peopleSearchCountEventSubjectProvider = DoubleCheck.provider(GlobalSubjectsModule_ProvidesPeopleSearchCountEventSubjectFactory(globalSubjectsModule))

            // Cached group search request builder. GroupEntitySearchFragment's view-model provider
            // consumes it.
            this.groupEntitySearchRequestProvider = DoubleCheck.provider(GroupEntitySearchRequestProvider_Factory(searchApiProvider, objectMapperProvider))

            // Cached group-row boundary. GroupEntitySearchFragment takes its toPresent and
            // toApiEntity functions, and CombinedEntitySearchFragment passes it to
            // CombinedResponseMapper.
            this.groupRowSearchModelBoundaryProvider = DoubleCheck.provider(GroupBoundary_GroupRowSearchModelBoundary_Factory(userImageBoundaryFactory))
        }

        /**
         * Builds a new UserImageBoundary over a new ImageScaleVariantsBoundary on every call,
         * outside the factories. Two calls give two distinct objects.
         */
        fun createUserImageBoundary(): UserImageBoundary {
            return UserImageBoundary(ImageScaleVariantsBoundary())
        }

        /**
         * Builds a new AutoCompleteBoundary on each call from the account context and object
         * mapper, new image and geolocation boundaries, and the cached presence definitions. Where
         * the result is thrown away, the call still runs both account getters and creates the
         * cached presence definitions on first use.
         */
        fun createAutoCompleteBoundary(): AutoCompleteBoundary {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            return AutoCompleteBoundary(
                    component.getContext(),
                    UserImageBoundary(ImageScaleVariantsBoundary()),
                    GeolocationBoundary(),
                    component.getObjectMapper(),
                    chatPresenceDefinitionProvider.get()
            )
        }

        /**
         * The network subjects are set first through the fragment's setters, then the remaining
         * fields through ChatRosterFragment_MembersInjector. The fragment receives the cached
         * interactor along with the same ChatProvider and BadgesRepository that the interactor was
         * built from.
         */
        override fun injectChatRosterFragment(chatRosterFragment: ChatRosterFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            // A null from the account component throws here. Because fields are set one after
            // another, a failure on the second subject leaves the first one already assigned.
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            chatRosterFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            chatRosterFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            // The theme is read directly from the account component, not through
            // themeProviderProvider, so each injection makes its own call to getThemeProvider.
            ChatRosterFragment_MembersInjector.injectThemeProvider(chatRosterFragment, component.getThemeProvider())
            ChatRosterFragment_MembersInjector.injectChatProvider(chatRosterFragment, chatProvider.get())
            ChatRosterFragment_MembersInjector.injectBadgesRepository(chatRosterFragment, badgesRepositoryProvider.get())
            ChatRosterFragment_MembersInjector.injectChatRosterUnreadCountByTypeInteractor(chatRosterFragment, unreadCountByTypeInteractorProvider.get())
            ChatRosterFragment_MembersInjector.injectAnalytics(chatRosterFragment, analyticsProvider.get())
        }

        /**
         * Sets the fields that Profile inherits from OSActivity, in the same order as
         * injectOSActivity. It then adds the Profile-only network helper, account info,
         * RxApiRequest factory, JidUtils and entity-click subject.
         */
        override fun injectProfile(profile: Profile) {
            // Result unused. Resolving it creates the session's feature toggles if nothing has
            // done so yet.
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(profile, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(profile, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(profile, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(profile, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(profile, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(profile, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(profile, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(profile, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            // The AutoCompleteBoundary built here is discarded. Only the getter calls and the
            // presence-definition creation inside it have any effect.
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(profile, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(profile, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(profile, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(profile, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(profile, featureEnablementInformationProvider.get())
            // NetworkHelper and AccountInfo are read from the account component and null-checked
            // before injection. A null throws NullPointerException after the OSActivity fields are
            // already set.
            val networkHelper: NetworkHelper = component.getNetworkHelper()
            Preconditions.checkNotNull(networkHelper)
            Profile_MembersInjector.injectNetworkHelper(profile, networkHelper)
            val accountInfo: AccountInfo = component.getAccountInfo()
            Preconditions.checkNotNull(accountInfo)
            Profile_MembersInjector.injectAccountInfo(profile, accountInfo)
            Profile_MembersInjector.injectRxApiRequestFactory(profile, rxApiRequestFactoryProvider.get())
            // Profile is the only target in this class that receives JidUtils, which it reads from
            // the account component.
            val jidUtils: JidUtils = component.getJidUtils()
            Preconditions.checkNotNull(jidUtils)
            Profile_MembersInjector.injectJidUtils(profile, jidUtils)
            Profile_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(profile, fieldConfigBasedEntityClickEventSubjectProvider.get())
        }

        /**
         * Sets adapter fields only, with no network subjects. Favorites, chat provider and badges
         * are the same cached instances the roster fragments receive.
         */
        override fun inject(chatsAdapter: ChatsAdapter) {
            ChatsAdapter_MembersInjector.injectBadgesRepository(chatsAdapter, badgesRepositoryProvider.get())
            ChatsAdapter_MembersInjector.injectChatProvider(chatsAdapter, chatProvider.get())
            ChatsAdapter_MembersInjector.injectChatRosterListActionModeLifecycleEventSubject(chatsAdapter, chatRosterLifecycleEventSubjectProvider.get())
            ChatsAdapter_MembersInjector.injectPersonRealtimeDataChangeEventPublishSubject(chatsAdapter, personRealtimeDataChangeEventSubjectProvider.get())
            ChatsAdapter_MembersInjector.injectFavoritesProvider(chatsAdapter, favoritesProvider.get())
        }

        /**
         * Assigns properties directly instead of going through a MembersInjector. The parser is
         * the session's single cached Markwon parser.
         */
        override fun inject(commonChatMessageViewDelegate: CommonChatMessageViewDelegate) {
            commonChatMessageViewDelegate.parser = markwonBodyParserProvider.get()
            commonChatMessageViewDelegate.onChatMessageLongClickEventPublishSubject = chatMessageLongClickEventSubjectProvider.get()
            commonChatMessageViewDelegate.onChatMessageReactionClickEventPublishSubject = chatMessageReactionClickEventSubjectProvider.get()
            commonChatMessageViewDelegate.onChatMessageReactionsLongClickEventPublishSubject = chatMessageReactionsLongClickEventSubjectProvider.get()
        }

        /**
         * Creates a new child on each call. Children share this component's cached providers, but
         * each keeps its own LocalizationManager cache, so two calls give two localization
         * managers.
         */
        override fun createLanguageProvisionComponent(languageProvisionModule: LanguageProvisionModule): LanguageProvisionComponent {
            return LanguageProvisionComponentImpl(selfComponent, languageProvisionModule)
        }

        /**
         * Direct property assignment. The search provider is the cached
         * userRowSearchViewModelProvider that UserEntitySearchFragment also holds.
         */
        override fun injectUserSearchAggregationsFragment(userSearchAggregationsFragment: UserSearchAggregationsFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            // The network subjects are set through setters before the properties, and each is
            // null-checked first.
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            userSearchAggregationsFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            userSearchAggregationsFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            userSearchAggregationsFragment.provider = userRowSearchViewModelProvider.get()
            userSearchAggregationsFragment.analytics = analyticsProvider.get()
            userSearchAggregationsFragment.directedSearchTagEventSubject = directedSearchTagEventSubjectProvider.get()
            userSearchAggregationsFragment.rightDrawerActiveEventPublishSubject = rightDrawerActiveEventSubjectProvider.get()
            userSearchAggregationsFragment.rightDrawerHandleClickedEventPublishSubject = rightDrawerHandleClickedEventSubjectProvider.get()
        }

        /**
         * After the OSActivity fields, PresencePicker_MembersInjector sets PresencePicker's own
         * fields. Presence definitions, chat provider, signed-in person and analytics are injected
         * twice, and since all are cached both copies refer to one object.
         */
        override fun injectPresencePicker(presencePicker: PresencePicker) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(presencePicker, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(presencePicker, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(presencePicker, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(presencePicker, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(presencePicker, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(presencePicker, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(presencePicker, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(presencePicker, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(presencePicker, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(presencePicker, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(presencePicker, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(presencePicker, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(presencePicker, featureEnablementInformationProvider.get())
            // Second injection of presence definitions, through the subclass injector. It returns
            // the instance already handed to the OSActivity field.
            PresencePicker_MembersInjector.injectChatPresenceDefinitionProvider(presencePicker, chatPresenceDefinitionProvider.get())
            PresencePicker_MembersInjector.injectRealtimeDataManager(presencePicker, realtimeDataManagerProvider.get())
            PresencePicker_MembersInjector.injectChatProvider(presencePicker, chatProvider.get())
            PresencePicker_MembersInjector.injectSignedInPerson(presencePicker, signedInPersonProvider.get())
            PresencePicker_MembersInjector.injectAnalytics(presencePicker, analyticsProvider.get())
            PresencePicker_MembersInjector.injectPersonRealtimeDataChangeEventPublishSubject(presencePicker, personRealtimeDataChangeEventSubjectProvider.get())
            // A last feature-toggles lookup whose value is discarded. The cached instance already
            // exists by now, so this simply returns it again.
            featureTogglesProvider.get()
        }

        /**
         * Theme, chat provider and badges are resolved and discarded. Apart from the network
         * subjects, the fragment receives only analytics, the lifecycle BehaviorSubject and
         * favorites.
         */
        override fun inject(chatRosterFavoritesFragment: ChatRosterFavoritesFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            chatRosterFavoritesFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            chatRosterFavoritesFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            component.getThemeProvider()
            chatProvider.get()
            badgesRepositoryProvider.get()
            ChatRosterChildFragment_MembersInjector.injectAnalytics(chatRosterFavoritesFragment, analyticsProvider.get())
            ChatRosterChildFragment_MembersInjector.injectChatRosterListActionModeLifecycleEventSubject(chatRosterFavoritesFragment, chatRosterLifecycleEventSubjectProvider.get())
            ChatRosterFavoritesFragment_MembersInjector.injectFavoritesProvider(chatRosterFavoritesFragment, favoritesProvider.get())
        }

        /**
         * Only the message body parser goes into the Firebase service's SessionDependencies. It is
         * the same cached parser that ChatMessage receives.
         */
        override fun injectSessionDependencies(myFirebaseMessagingSessionDependencies: MyFirebaseMessagingService.SessionDependencies) {
            myFirebaseMessagingSessionDependencies.chatMessageBodyParser = markwonBodyParserProvider.get()
        }

        /**
         * Gives the search model the cached ChatSearchProvider, so there is one search provider
         * per session.
         */
        override fun inject(chatSearchModel: ChatSearchModel) {
            chatSearchModel.provider = chatSearchProvider.get()
        }

        /**
         * Returns the cached logout delegate. The first call also creates the four dependencies it
         * was wired with.
         */
        override fun getAuthenticatedSessionLogoutDelegate(): Logout.AuthenticatedSessionLogoutDelegate {
            return logoutDelegateProvider.get()
        }

        /**
         * The theme comes from a fresh account getter call, while the other fields are cached
         * session values. The item-checked subject is shared with ChatRosterGroupItemView and
         * CreatePersonalGroupChatActivity.
         */
        override fun inject(chatRosterPeopleItemView: ChatRosterPeopleItemView) {
            ChatRosterPeopleItemView_MembersInjector.injectBitmapManager(chatRosterPeopleItemView, bitmapManagerProvider.get())
            ChatRosterPeopleItemView_MembersInjector.injectChatPresenceDefinitionProvider(chatRosterPeopleItemView, chatPresenceDefinitionProvider.get())
            ChatRosterPeopleItemView_MembersInjector.injectThemeProvider(chatRosterPeopleItemView,
                    (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getThemeProvider())
            ChatRosterPeopleItemView_MembersInjector.injectChatRosterListActionModeLifecycleEventSubject(chatRosterPeopleItemView, chatRosterLifecycleEventSubjectProvider.get())
            ChatRosterPeopleItemView_MembersInjector.injectChatRosterListActionModeItemCheckedStateChangedEventPublishSubject(chatRosterPeopleItemView, rosterItemCheckedEventSubjectProvider.get())
            ChatRosterPeopleItemView_MembersInjector.injectBadgesRepository(chatRosterPeopleItemView, badgesRepositoryProvider.get())
        }

        /**
         * Baseline injection for activities that extend OSActivity. The activity-specific methods
         * below repeat this same sequence before adding their own fields, so a change to
         * OSActivity's dependencies has to be mirrored in each of them.
         */
        override fun injectOSActivity(osActivity: OSActivity) {
            // Providers whose values are not injected are still resolved, so their scoped instances get created.
            featureTogglesProvider.get()
            // The cast runs once per call, and this local is reused for every account getter
            // below.
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(osActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(osActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(osActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(osActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(osActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(osActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(osActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(osActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            // The boundary is built and dropped. The account getters and the presence-definition
            // lookup inside it still run.
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(osActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(osActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(osActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(osActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(osActivity, featureEnablementInformationProvider.get())
        }

        /**
         * The session manager here comes from the account component, which takes it from the
         * application component.
         */
        override fun inject(settingsFragment: SettingsFragment) {
            // Signed-in person and permissions are resolved but not stored. Every other value here
            // is assigned through SettingsFragment_MembersInjector, with account values read at
            // call time.
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            SettingsFragment_MembersInjector.injectSessionManager(settingsFragment, component.getSessionManager())
            signedInPersonProvider.get()
            SettingsFragment_MembersInjector.injectSharedPreferences(settingsFragment, component.getSharedPreferences())
            shiroPermissionsProvider.get()
            SettingsFragment_MembersInjector.injectAnalytics(settingsFragment, analyticsProvider.get())
            SettingsFragment_MembersInjector.injectFeatureTogglesProvider(settingsFragment, featureTogglesProvider.get())
            // Null-checked before injection. A null LogoutProvider throws after the session
            // manager, preferences, analytics and toggles have already been set.
            val logoutProvider: LogoutProvider = component.getLogoutProvider()
            Preconditions.checkNotNull(logoutProvider)
            SettingsFragment_MembersInjector.injectLogoutProvider(settingsFragment, logoutProvider)
            SettingsFragment_MembersInjector.injectFeatureEnablementInformation(settingsFragment, featureEnablementInformationProvider.get())
            // The preference provider and request subject are the same cached instances the
            // voice-call provider was built with.
            SettingsFragment_MembersInjector.injectOutboundCallPreferenceProvider(settingsFragment, outboundCallPreferenceProvider.get())
            SettingsFragment_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(settingsFragment, requestOutboundCallPreferenceSubjectProvider.get())
            SettingsFragment_MembersInjector.injectChatApiDataProvider(settingsFragment, chatApiDataProvider.get())
        }

        /**
         * Network subjects first, then analytics and the cached favorites provider shared with the
         * other favorites targets.
         */
        override fun inject(favoritesFragment: FavoritesFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            favoritesFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            favoritesFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            FavoritesFragment_MembersInjector.injectAnalytics(favoritesFragment, analyticsProvider.get())
            FavoritesFragment_MembersInjector.injectFavoritesProvider(favoritesFragment, favoritesProvider.get())
        }

        /**
         * Sets only the object mapper, read from the account component at call time.
         */
        override fun inject(photoAdapter: PhotoAdapter) {
            PhotoAdapter_MembersInjector.injectObjectMapper(photoAdapter,
                    (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getObjectMapper())
        }

        /**
         * The OSActivity sequence followed by the shared outbound-call preference provider, the
         * same instance that SettingsFragment and FieldConfigViewUtil receive.
         */
        override fun injectOutboundCallPreferenceActivity(outboundCallPreferenceActivity: OutboundCallPreferenceActivity) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(outboundCallPreferenceActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(outboundCallPreferenceActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(outboundCallPreferenceActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(outboundCallPreferenceActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(outboundCallPreferenceActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(outboundCallPreferenceActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(outboundCallPreferenceActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(outboundCallPreferenceActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(outboundCallPreferenceActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(outboundCallPreferenceActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(outboundCallPreferenceActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(outboundCallPreferenceActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(outboundCallPreferenceActivity, featureEnablementInformationProvider.get())
            OutboundCallPreferenceActivity_MembersInjector.injectOutboundCallPreferenceProvider(outboundCallPreferenceActivity, outboundCallPreferenceProvider.get())
        }

        /**
         * The OSActivity sequence plus the user-selection subject, which is shared with
         * PeoplePicker and the user and combined entity search fragments.
         */
        override fun injectSearchEntityPicker(searchEntityPicker: SearchEntityPicker) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(searchEntityPicker, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(searchEntityPicker, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(searchEntityPicker, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(searchEntityPicker, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(searchEntityPicker, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(searchEntityPicker, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(searchEntityPicker, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(searchEntityPicker, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(searchEntityPicker, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(searchEntityPicker, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(searchEntityPicker, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(searchEntityPicker, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(searchEntityPicker, featureEnablementInformationProvider.get())
            SearchEntityPicker_MembersInjector.injectUserEntitySelectionPublishSubject(searchEntityPicker, userEntitySelectionSubjectProvider.get())
        }

        /**
         * Sets just the cached ChatProvider.
         */
        override fun inject(chatAlternateModeDialogFragment: ChatAlternateModeDialogFragment) {
            ChatAlternateModeDialogFragment_MembersInjector.injectChatProvider(chatAlternateModeDialogFragment, chatProvider.get())
        }

        /**
         * The OSActivity sequence, then Filmstrip's own analytics and entity-click subject.
         * Analytics is injected once through each injector, and both copies are the same cached
         * object.
         */
        override fun injectFilmstrip(filmstrip: Filmstrip) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(filmstrip, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(filmstrip, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(filmstrip, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(filmstrip, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(filmstrip, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(filmstrip, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(filmstrip, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(filmstrip, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(filmstrip, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(filmstrip, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(filmstrip, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(filmstrip, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(filmstrip, featureEnablementInformationProvider.get())
            Filmstrip_MembersInjector.injectAnalytics(filmstrip, analyticsProvider.get())
            Filmstrip_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(filmstrip, fieldConfigBasedEntityClickEventSubjectProvider.get())
        }

        /**
         * A mix of injected and discarded values. Shared preferences, permissions and theme are
         * resolved without being stored, and GeolocationBoundary is a new object on every
         * injection.
         */
        override fun injectMenuFragment(menuFragment: MenuFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            menuFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            menuFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            MenuFragment_MembersInjector.injectChatProvider(menuFragment, chatProvider.get())
            MenuFragment_MembersInjector.injectRealtimeDataManager(menuFragment, realtimeDataManagerProvider.get())
            // A new GeolocationBoundary is constructed directly rather than taken from a provider.
            MenuFragment_MembersInjector.injectGeolocationBoundary(menuFragment, GeolocationBoundary())
            MenuFragment_MembersInjector.injectSignedInPerson(menuFragment, signedInPersonProvider.get())
            MenuFragment_MembersInjector.injectBitmapManager(menuFragment, bitmapManagerProvider.get())
            MenuFragment_MembersInjector.injectFeatureEnablementInformation(menuFragment, featureEnablementInformationProvider.get())
            component.getSharedPreferences()
            MenuFragment_MembersInjector.injectChatPresenceDefinitionProvider(menuFragment, chatPresenceDefinitionProvider.get())
            shiroPermissionsProvider.get()
            MenuFragment_MembersInjector.injectAnalytics(menuFragment, analyticsProvider.get())
            MenuFragment_MembersInjector.injectBadgesRepository(menuFragment, badgesRepositoryProvider.get())
            component.getThemeProvider()
            MenuFragment_MembersInjector.injectPersonRealtimeDataChangeEventPublishSubject(menuFragment, personRealtimeDataChangeEventSubjectProvider.get())
        }

        /**
         * Network subjects, then the cached favorites-groups provider, geolocation model and
         * analytics.
         */
        override fun inject(favoriteGroupsFragment: FavoriteGroupsFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            favoriteGroupsFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            favoriteGroupsFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            // NetworkHelper and AccountInfo are only null-checked, not injected. The checks make
            // injection throw if the account component returns null for either.
            Preconditions.checkNotNull(component.getNetworkHelper())
            FavoriteGroupsFragment_MembersInjector.injectNetworkFavoritesGroupsProvider(favoriteGroupsFragment, favoritesGroupsProvider.get())
            Preconditions.checkNotNull(component.getAccountInfo())
            FavoriteGroupsFragment_MembersInjector.injectGeolocationModel(favoriteGroupsFragment, geolocationModelProvider.get())
            FavoriteGroupsFragment_MembersInjector.injectAnalytics(favoriteGroupsFragment, analyticsProvider.get())
        }

        /**
         * After the network subjects, sets analytics, preferences and the null-checked account
         * info.
         */
        override fun inject(helpFragment: HelpFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            helpFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            helpFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            HelpFragment_MembersInjector.injectAnalytics(helpFragment, analyticsProvider.get())
            HelpFragment_MembersInjector.injectSharedPreferences(helpFragment, component.getSharedPreferences())

            val accountInfo = component.getAccountInfo()
            Preconditions.checkNotNull(accountInfo)
            HelpFragment_MembersInjector.injectAccountInfo(helpFragment, accountInfo)
        }

        /**
         * The same as the favorites variant without the favorites provider. Theme, chat provider
         * and badges are resolved and dropped.
         */
        override fun injectChatRosterChildFragment(chatRosterChildFragment: ChatRosterChildFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            chatRosterChildFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            chatRosterChildFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            component.getThemeProvider()
            chatProvider.get()
            badgesRepositoryProvider.get()
            ChatRosterChildFragment_MembersInjector.injectAnalytics(chatRosterChildFragment, analyticsProvider.get())
            ChatRosterChildFragment_MembersInjector.injectChatRosterListActionModeLifecycleEventSubject(chatRosterChildFragment, chatRosterLifecycleEventSubjectProvider.get())
        }

        /**
         * Three cached values: the bitmap manager, the presence definitions and the person
         * realtime subject.
         */
        override fun inject(filmstripAdapter: FilmstripAdapter) {
            FilmstripAdapter_MembersInjector.injectBitmapManager(filmstripAdapter, bitmapManagerProvider.get())
            FilmstripAdapter_MembersInjector.injectChatPresenceDefinitionProvider(filmstripAdapter, chatPresenceDefinitionProvider.get())
            FilmstripAdapter_MembersInjector.injectPersonRealtimeDataChangeEventPublishSubject(filmstripAdapter, personRealtimeDataChangeEventSubjectProvider.get())
        }

        /**
         * Chat provider, signed-in person and analytics are set through both injectors and point
         * at the same cached objects. The activity also gets both roster action-mode subjects and
         * HawkDataManager.
         */
        override fun inject(createPersonalGroupChatActivity: CreatePersonalGroupChatActivity) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(createPersonalGroupChatActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(createPersonalGroupChatActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(createPersonalGroupChatActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(createPersonalGroupChatActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(createPersonalGroupChatActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(createPersonalGroupChatActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(createPersonalGroupChatActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(createPersonalGroupChatActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(createPersonalGroupChatActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(createPersonalGroupChatActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(createPersonalGroupChatActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(createPersonalGroupChatActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(createPersonalGroupChatActivity, featureEnablementInformationProvider.get())
            CreatePersonalGroupChatActivity_MembersInjector.injectAnalytics(createPersonalGroupChatActivity, analyticsProvider.get())
            CreatePersonalGroupChatActivity_MembersInjector.injectChatProvider(createPersonalGroupChatActivity, chatProvider.get())
            CreatePersonalGroupChatActivity_MembersInjector.injectSignedInPerson(createPersonalGroupChatActivity, signedInPersonProvider.get())
            CreatePersonalGroupChatActivity_MembersInjector.injectChatRosterListActionModeLifecycleEventSubject(createPersonalGroupChatActivity, chatRosterLifecycleEventSubjectProvider.get())
            CreatePersonalGroupChatActivity_MembersInjector.injectChatRosterListActionModeItemCheckedStateChangedEventPublishSubject(createPersonalGroupChatActivity, rosterItemCheckedEventSubjectProvider.get())
            CreatePersonalGroupChatActivity_MembersInjector.injectHawkDataManager(createPersonalGroupChatActivity, hawkDataManagerProvider.get())
        }

        /**
         * externalActionProvider is resolved and dropped in the OSActivity part, then injected by
         * LocationView_MembersInjector. Both calls return the same instance.
         */
        override fun inject(locationView: LocationView) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(locationView, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(locationView, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(locationView, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(locationView, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(locationView, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(locationView, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(locationView, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(locationView, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(locationView, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(locationView, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(locationView, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(locationView, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(locationView, featureEnablementInformationProvider.get())
            LocationView_MembersInjector.injectNetworkLocationsProvider(locationView, networkLocationsProvider.get())
            LocationView_MembersInjector.injectExternalActionProvider(locationView, externalActionProvider.get())
            LocationView_MembersInjector.injectAnalytics(locationView, analyticsProvider.get())
            LocationView_MembersInjector.injectLocationAddressBoundary(locationView, locationAddressBoundaryProvider.get())
            // The network subjects are injected last, through the members injector rather than
            // setters, and each is null-checked before use.
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            LocationView_MembersInjector.injectNetworkRequestInProgressEventPublishSubject(locationView, subject)
            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            LocationView_MembersInjector.injectNetworkRequestsCompletedEventPublishSubject(locationView, subject1)
        }

        /**
         * The OSActivity sequence, then the person profile provider from the account component,
         * the cached group provider, analytics and the entity-click subject.
         */
        override fun inject(chatActivity: ChatActivity) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(chatActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(chatActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(chatActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(chatActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(chatActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(chatActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(chatActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(chatActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(chatActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(chatActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(chatActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(chatActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(chatActivity, featureEnablementInformationProvider.get())
            val networkPersonProfileProvider = component.getNetworkPersonProfileProvider()
            Preconditions.checkNotNull(networkPersonProfileProvider)
            ChatActivity_MembersInjector.injectNetworkPersonProfileProvider(chatActivity, networkPersonProfileProvider)
            ChatActivity_MembersInjector.injectNetworkGroupProvider(chatActivity, groupProvider.get())
            ChatActivity_MembersInjector.injectAnalytics(chatActivity, analyticsProvider.get())
            ChatActivity_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(chatActivity, fieldConfigBasedEntityClickEventSubjectProvider.get())
        }

        /**
         * Injects a NetworkGroupMemberProvider built elsewhere. Only its completion subject is
         * set, read from the account component on each call.
         */
        override fun inject(networkGroupMemberProvider: NetworkGroupMemberProvider) {
            val subject = (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl)
                    .getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject)
            networkGroupMemberProvider.setNetworkRequestsCompletedEventPublishSubject(subject)
        }

        /**
         * Only the OSActivity sequence. ChatHistoryActivity has no fields of its own to inject
         * here.
         */
        override fun injectChatHistoryActivity(chatHistoryActivity: ChatHistoryActivity) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(chatHistoryActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(chatHistoryActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(chatHistoryActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(chatHistoryActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(chatHistoryActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(chatHistoryActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(chatHistoryActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(chatHistoryActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(chatHistoryActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(chatHistoryActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(chatHistoryActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(chatHistoryActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(chatHistoryActivity, featureEnablementInformationProvider.get())
        }

        /**
         * Sets only the object mapper, read from the account component at call time.
         */
        override fun inject(photoThumbnailAdapter: PhotoThumbnailAdapter) {
            PhotoThumbnailAdapter_MembersInjector.injectObjectMapper(photoThumbnailAdapter,
                    (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getObjectMapper())
        }

        /**
         * Makes a new JidReader on each call. Analytics, the at-mention provider and the feature
         * toggles are the session's cached instances.
         */
        override fun inject(chatSendModel: ChatSendModel) {
            chatSendModel.analytics = analyticsProvider.get()
            chatSendModel.jidReader = JidReader()
            chatSendModel.atMentionSuggestionProvider = atMentionSuggestionProvider.get()
            chatSendModel.featureTogglesProvider = featureTogglesProvider.get()
        }

        /**
         * Only the OSActivity sequence. ChatSearchActivity has no extra fields injected here.
         */
        override fun inject(chatSearchActivity: ChatSearchActivity) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(chatSearchActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(chatSearchActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(chatSearchActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(chatSearchActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(chatSearchActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(chatSearchActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(chatSearchActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(chatSearchActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(chatSearchActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(chatSearchActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(chatSearchActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(chatSearchActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(chatSearchActivity, featureEnablementInformationProvider.get())
        }

        /**
         * Sets fields on an existing PushNotificationManager from the same sources the cached
         * manager's factory uses. Preferences, network helper, notification interactor and
         * registration subject are read directly from the account component.
         */
        override fun inject(pushNotificationManager: PushNotificationManager) {
            pushNotificationManager.signedInPerson = signedInPersonProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            pushNotificationManager.prefs = component.getSharedPreferences()
            val networkHelper = component.getNetworkHelper()
            Preconditions.checkNotNull(networkHelper)
            pushNotificationManager.networkHelper = networkHelper
            val notificationInteractor = component.getNotificationInteractor()
            Preconditions.checkNotNull(notificationInteractor)
            pushNotificationManager.notificationInteractor = notificationInteractor
            pushNotificationManager.firebaseRegistrationIdSubject = component.getFirebaseRegistrationIdPublishSubject()
        }

        /**
         * Builds a new ChatReactionsInteractor on each injection from the account's person profile
         * provider and lightweight boundary. All other fields are cached session values or account
         * getters.
         */
        override fun inject(chatFragment: ChatFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            chatFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            chatFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            ChatFragment_MembersInjector.injectThemeProvider(chatFragment, component.getThemeProvider())
            ChatFragment_MembersInjector.injectAnalytics(chatFragment, analyticsProvider.get())
            ChatFragment_MembersInjector.injectChatProvider(chatFragment, chatProvider.get())
            Preconditions.checkNotNull(component.getNetworkHelper())
            ChatFragment_MembersInjector.injectFavoritesProvider(chatFragment, favoritesProvider.get())
            badgesRepositoryProvider.get()
            ChatFragment_MembersInjector.injectSignedInPerson(chatFragment, signedInPersonProvider.get())
            // The zoomed-image subject is read from the account component, the same getter behind
            // the link resolver's subject provider.
            val subject2 = component.getShowZoomedImageEventPublishSubject()
            Preconditions.checkNotNull(subject2)
            ChatFragment_MembersInjector.injectShowZoomedImageEventPublishSubject(chatFragment, subject2)
            ChatFragment_MembersInjector.injectOnChatMessageLongClickEventPublishSubject(chatFragment, chatMessageLongClickEventSubjectProvider.get())
            ChatFragment_MembersInjector.injectOnChatMessageReactionClickEventPublishSubject(chatFragment, chatMessageReactionClickEventSubjectProvider.get())
            ChatFragment_MembersInjector.injectOnChatMessageReactionsLongClickEventPublishSubject(chatFragment, chatMessageReactionsLongClickEventSubjectProvider.get())
            ChatFragment_MembersInjector.injectInitiateVoiceCallEventPublishSubject(chatFragment, initiateVoiceCallEventSubjectProvider.get())
            // The voice-call provider and badges are resolved but not stored on the fragment.
            voiceCallProvider.get()
            ChatFragment_MembersInjector.injectBitmapManager(chatFragment, bitmapManagerProvider.get())
            val networkPersonProfileProvider = component.getNetworkPersonProfileProvider()
            Preconditions.checkNotNull(networkPersonProfileProvider)
            val lightweightPersonBoundary = component.getLightweightPersonBoundary()
            Preconditions.checkNotNull(lightweightPersonBoundary)
            ChatFragment_MembersInjector.injectChatReactionsInteractor(chatFragment, ChatReactionsInteractor(networkPersonProfileProvider, lightweightPersonBoundary))
        }

        /**
         * The OSActivity sequence, then GroupActivity's analytics and entity-click subject.
         */
        override fun inject(groupActivity: GroupActivity) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(groupActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(groupActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(groupActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(groupActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(groupActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(groupActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(groupActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(groupActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(groupActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(groupActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(groupActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(groupActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(groupActivity, featureEnablementInformationProvider.get())

            GroupActivity_MembersInjector.injectAnalytics(groupActivity, analyticsProvider.get())
            GroupActivity_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(groupActivity, fieldConfigBasedEntityClickEventSubjectProvider.get())
        }

        /**
         * Two cached values assigned as properties: the bitmap manager and the feature enablement
         * information.
         */
        override fun injectGroupRowSearchView(groupRowSearchView: GroupRowSearchView) {
            groupRowSearchView.bitmapManager = bitmapManagerProvider.get()
            groupRowSearchView.featureEnablementInformation = featureEnablementInformationProvider.get()
        }

        /**
         * Receives the cached PushNotificationManager, so MainActivity and the logout delegate
         * share one manager.
         */
        override fun inject(mainActivity: MainActivity) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(mainActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(mainActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(mainActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(mainActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(mainActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(mainActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(mainActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(mainActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(mainActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(mainActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(mainActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(mainActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(mainActivity, featureEnablementInformationProvider.get())
            // AccountInfo is null-checked but not stored. The signed-in person and the object
            // mapper below are likewise resolved and dropped.
            Preconditions.checkNotNull(component.getAccountInfo())
            signedInPersonProvider.get()
            MainActivity_MembersInjector.injectPushNotificationManager(mainActivity, pushNotificationManagerProvider.get())
            val geolocationManager = component.getGeolocationManager()
            Preconditions.checkNotNull(geolocationManager)
            MainActivity_MembersInjector.injectGeolocationManager(mainActivity, geolocationManager)
            component.getObjectMapper()
            MainActivity_MembersInjector.injectAnalytics(mainActivity, analyticsProvider.get())
            MainActivity_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(mainActivity, fieldConfigBasedEntityClickEventSubjectProvider.get())
            MainActivity_MembersInjector.injectFacetsClearedEventPublishSubject(mainActivity, facetsClearedEventSubjectProvider.get())
            MainActivity_MembersInjector.injectRightDrawerActiveEventPublishSubject(mainActivity, rightDrawerActiveEventSubjectProvider.get())
            MainActivity_MembersInjector.injectRightDrawerHandleClickedEventPublishSubject(mainActivity, rightDrawerHandleClickedEventSubjectProvider.get())
            // Feature enablement is injected a second time through MainActivity_MembersInjector,
            // with the same cached value.
            MainActivity_MembersInjector.injectFeatureEnablementInformation(mainActivity, featureEnablementInformationProvider.get())
        }

        /**
         * Favorites itself is resolved but not stored. The fragment keeps the cached
         * favorites-people provider that wraps it.
         */
        override fun inject(favoritePersonsFragment: FavoritePersonsFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            favoritePersonsFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            favoritePersonsFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            FavoritePersonsFragment_MembersInjector.injectNetworkFavoritesPeopleProvider(favoritePersonsFragment, favoritesPeopleProvider.get())
            favoritesProvider.get()
            val accountInfo = component.getAccountInfo()
            Preconditions.checkNotNull(accountInfo)
            FavoritePersonsFragment_MembersInjector.injectAccountInfo(favoritePersonsFragment, accountInfo)
            FavoritePersonsFragment_MembersInjector.injectGeolocationModel(favoritePersonsFragment, geolocationModelProvider.get())
            FavoritePersonsFragment_MembersInjector.injectAnalytics(favoritePersonsFragment, analyticsProvider.get())
            FavoritePersonsFragment_MembersInjector.injectPersonEntitySelectionPublishSubject(favoritePersonsFragment, personEntitySelectionSubjectProvider.get())
        }

        /**
         * The theme comes from the account component, and the subjects and badges are cached
         * session values.
         */
        override fun inject(chatRosterGroupItemView: ChatRosterGroupItemView) {
            ChatRosterGroupItemView_MembersInjector.injectThemeProvider(chatRosterGroupItemView,
                    (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getThemeProvider())
            ChatRosterGroupItemView_MembersInjector.injectChatRosterListActionModeLifecycleEventSubject(chatRosterGroupItemView, chatRosterLifecycleEventSubjectProvider.get())
            ChatRosterGroupItemView_MembersInjector.injectChatRosterListActionModeItemCheckedStateChangedEventPublishSubject(chatRosterGroupItemView, rosterItemCheckedEventSubjectProvider.get())
            ChatRosterGroupItemView_MembersInjector.injectBadgesRepository(chatRosterGroupItemView, badgesRepositoryProvider.get())
        }

        /**
         * The values are read once at call time. GeolocationBoundary is new on each call, and the
         * object mapper is fetched and dropped.
         */
        override fun injectChatParticipantsAdapter(chatParticipantsAdapter: ChatParticipantsAdapter) {
            ChatParticipantsAdapter_MembersInjector.injectRealtimeDataManager(chatParticipantsAdapter, realtimeDataManagerProvider.get())
            ChatParticipantsAdapter_MembersInjector.injectBitmapManager(chatParticipantsAdapter, bitmapManagerProvider.get())
            ChatParticipantsAdapter_MembersInjector.injectChatPresenceDefinitionProvider(chatParticipantsAdapter, chatPresenceDefinitionProvider.get())
            (accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl).getObjectMapper()
            ChatParticipantsAdapter_MembersInjector.injectChatProvider(chatParticipantsAdapter, chatProvider.get())
            ChatParticipantsAdapter_MembersInjector.injectSignedInPerson(chatParticipantsAdapter, signedInPersonProvider.get())
            ChatParticipantsAdapter_MembersInjector.injectGeolocationBoundary(chatParticipantsAdapter, GeolocationBoundary())
            ChatParticipantsAdapter_MembersInjector.injectPersonRealtimeDataChangeEventPublishSubject(chatParticipantsAdapter, personRealtimeDataChangeEventSubjectProvider.get())
        }

        /**
         * The OSActivity sequence, then the geolocation manager assigned as a property after a
         * null check.
         */
        override fun inject(locationRationaleActivity: LocationRationaleActivity) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(locationRationaleActivity, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(locationRationaleActivity, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(locationRationaleActivity, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(locationRationaleActivity, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(locationRationaleActivity, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(locationRationaleActivity, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(locationRationaleActivity, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(locationRationaleActivity, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(locationRationaleActivity, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(locationRationaleActivity, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(locationRationaleActivity, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(locationRationaleActivity, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(locationRationaleActivity, featureEnablementInformationProvider.get())
            val geolocationManager = component.getGeolocationManager()
            Preconditions.checkNotNull(geolocationManager)
            locationRationaleActivity.geolocationManager = geolocationManager
        }

        /**
         * Parser, signed-in person and chat settings are cached. A new JidReader is created for
         * each message injected.
         */
        override fun inject(chatMessage: ChatMessage) {
            ChatMessage_MembersInjector.injectChatMessageBodyParser(chatMessage, markwonBodyParserProvider.get())
            ChatMessage_MembersInjector.injectSignedInPerson(chatMessage, signedInPersonProvider.get())
            ChatMessage_MembersInjector.injectJidReader(chatMessage, JidReader())
            ChatMessage_MembersInjector.injectChatSettings(chatMessage, chatSettingsProvider.get())
        }

        /**
         * Nine property assignments, all of them cached session values. The voice-call and
         * chat-click subjects are the same ones OSActivity subclasses hold.
         */
        override fun injectPeopleRowSearchView(peopleRowSearchView: PeopleRowSearchView) {
            peopleRowSearchView.realtimeDataManager = realtimeDataManagerProvider.get()
            peopleRowSearchView.favoritesProvider = favoritesProvider.get()
            peopleRowSearchView.featureEnablementInformation = featureEnablementInformationProvider.get()
            peopleRowSearchView.analytics = analyticsProvider.get()
            peopleRowSearchView.externalActionProvider = externalActionProvider.get()
            peopleRowSearchView.hawkDataManager = hawkDataManagerProvider.get()
            peopleRowSearchView.chatPresenceDefinitionProvider = chatPresenceDefinitionProvider.get()
            peopleRowSearchView.initiateVoiceCallEventPublishSubject = initiateVoiceCallEventSubjectProvider.get()
            peopleRowSearchView.onChatClickEventPublishSubject = onChatClickEventSubjectProvider.get()
        }

        /**
         * The OSActivity sequence, then a lazy group provider, the person profile provider and
         * analytics.
         */
        override fun injectPhotoGallery(photoGallery: PhotoGallery) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(photoGallery, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(photoGallery, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(photoGallery, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(photoGallery, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(photoGallery, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(photoGallery, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(photoGallery, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(photoGallery, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(photoGallery, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(photoGallery, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(photoGallery, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(photoGallery, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(photoGallery, featureEnablementInformationProvider.get())

            // Wraps the group provider in a Lazy. Its first get() reads the cached provider and
            // later gets return that value, so the gallery does not trigger creation until it
            // asks.
            PhotoGallery_MembersInjector.injectNetworkGroupProvider(photoGallery, DoubleCheck.lazy(groupProvider))
            val networkPersonProfileProvider = component.getNetworkPersonProfileProvider()
            Preconditions.checkNotNull(networkPersonProfileProvider)
            PhotoGallery_MembersInjector.injectNetworkPersonProfileProvider(photoGallery, networkPersonProfileProvider)
            PhotoGallery_MembersInjector.injectAnalytics(photoGallery, analyticsProvider.get())
        }

        /**
         * The OSActivity sequence, then PeoplePicker's boundaries and five subjects.
         */
        override fun injectPeoplePicker(peoplePicker: PeoplePicker) {
            featureTogglesProvider.get()
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            OSActivity_MembersInjector.injectThemeProvider(peoplePicker, component.getThemeProvider())
            OSActivity_MembersInjector.injectChatProvider(peoplePicker, chatProvider.get())
            OSActivity_MembersInjector.injectSignedInPerson(peoplePicker, signedInPersonProvider.get())
            OSActivity_MembersInjector.injectBitmapManager(peoplePicker, bitmapManagerProvider.get())
            externalActionProvider.get()
            OSActivity_MembersInjector.injectVoiceCallProvider(peoplePicker, voiceCallProvider.get())
            OSActivity_MembersInjector.injectAnalytics(peoplePicker, analyticsProvider.get())
            OSActivity_MembersInjector.injectOngoingPresenceSubscriptionProvider(peoplePicker, ongoingPresenceSubscriptionProvider.get())
            OSActivity_MembersInjector.injectChatPresenceDefinitionProvider(peoplePicker, chatPresenceDefinitionProvider.get())
            realtimeDataManagerProvider.get()
            component.getSharedPreferences()
            badgesRepositoryProvider.get()
            createAutoCompleteBoundary()
            OSActivity_MembersInjector.injectTokensProvider(peoplePicker, tokensProvider.get())
            OSActivity_MembersInjector.injectInitiateVoiceCallEventPublishSubject(peoplePicker, initiateVoiceCallEventSubjectProvider.get())
            OSActivity_MembersInjector.injectOnChatClickEventPublishSubject(peoplePicker, onChatClickEventSubjectProvider.get())
            OSActivity_MembersInjector.injectRequestUserOutboundCallPreferenceEventPublishSubject(peoplePicker, requestOutboundCallPreferenceSubjectProvider.get())
            OSActivity_MembersInjector.injectFeatureEnablementInformation(peoplePicker, featureEnablementInformationProvider.get())
            PeoplePicker_MembersInjector.injectAnalytics(peoplePicker, analyticsProvider.get())
            // A JidReader is constructed and then discarded.
            JidReader()
            PeoplePicker_MembersInjector.injectPersonBoundary(peoplePicker, personBoundaryProvider.get())
            val lightweightPersonBoundary = component.getLightweightPersonBoundary()
            Preconditions.checkNotNull(lightweightPersonBoundary)
            PeoplePicker_MembersInjector.injectLightweightPersonBoundary(peoplePicker, lightweightPersonBoundary)
            PeoplePicker_MembersInjector.injectUserEntitySelectionPublishSubject(peoplePicker, userEntitySelectionSubjectProvider.get())
            PeoplePicker_MembersInjector.injectPersonEntitySelectionPublishSubject(peoplePicker, personEntitySelectionSubjectProvider.get())
            PeoplePicker_MembersInjector.injectFacetsClearedEventPublishSubject(peoplePicker, facetsClearedEventSubjectProvider.get())
            PeoplePicker_MembersInjector.injectRightDrawerActiveEventPublishSubject(peoplePicker, rightDrawerActiveEventSubjectProvider.get())
            PeoplePicker_MembersInjector.injectRightDrawerHandleClickedEventPublishSubject(peoplePicker, rightDrawerHandleClickedEventSubjectProvider.get())
        }

        /**
         * Gives the model the cached ChatHistoryProvider, so there is one per session.
         */
        override fun injectChatHistoryModel(chatHistoryModel: ChatHistoryModel) {
            chatHistoryModel.provider = chatHistoryProvider.get()
        }

        /**
         * Network subjects, then the cached group-member and group providers, the geolocation
         * model, a new GeolocationBoundary and other cached values.
         */
        override fun inject(groupMembersFragment: GroupMembersFragment) {
            val component = accountInfoComponent as DaggerAccountInfoProvisionComponent.AccountInfoProvisionComponentImpl
            val subject = component.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            groupMembersFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = component.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            groupMembersFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            GroupMembersFragment_MembersInjector.injectNetworkGroupMemberProvider(groupMembersFragment, groupMemberProvider.get())
            GroupMembersFragment_MembersInjector.injectNetworkGroupProvider(groupMembersFragment, groupProvider.get())
            GroupMembersFragment_MembersInjector.injectGeolocationModel(groupMembersFragment, geolocationModelProvider.get())
            GroupMembersFragment_MembersInjector.injectGeolocationBoundary(groupMembersFragment, GeolocationBoundary())
            GroupMembersFragment_MembersInjector.injectSignedInPerson(groupMembersFragment, signedInPersonProvider.get())
            GroupMembersFragment_MembersInjector.injectRealtimeDataManager(groupMembersFragment, realtimeDataManagerProvider.get())
            GroupMembersFragment_MembersInjector.injectAnalytics(groupMembersFragment, analyticsProvider.get())
        }
    }

    /**
     * Child component tied to one session and one LanguageProvisionModule. It reads the parent's
     * non-private providers through sessionComponent and adds only localization.
     */
    private class LanguageProvisionComponentImpl(
        private val sessionComponent: SessionProvisionComponentImpl,
        languageProvisionModule: LanguageProvisionModule) : LanguageProvisionComponent {
        /**
         * Created per child. DoubleCheck caches one LocalizationManager for this child only, so
         * separate children each hold their own.
         */
        private val localizationManagerProvider: Provider<LocalizationManager> = DoubleCheck.provider(LanguageProvisionModule_GetLocalizationManagerFactory(languageProvisionModule))

        /**
         * A ready-made MembersInjector for ChatParticipantsAdapter, held in an InstanceFactory so
         * that every get() returns the same injector. ChatParticipantsFragment receives it and can
         * inject adapters it creates later.
         */
        private val membersInjectorFactory: Provider<MembersInjector<ChatParticipantsAdapter>>

        init {
            // The injector keeps the session's providers rather than their values, so each adapter
            // it injects reads the cached instances at that moment. GeolocationBoundary_Factory
            // gives a new boundary each time.
            membersInjectorFactory = InstanceFactory.create<MembersInjector<ChatParticipantsAdapter>>(ChatParticipantsAdapter_MembersInjector(
                    sessionComponent.realtimeDataManagerProvider,
                    sessionComponent.bitmapManagerProvider,
                    sessionComponent.chatPresenceDefinitionProvider,
                    sessionComponent.objectMapperProvider,
                    sessionComponent.chatProvider,
                    sessionComponent.signedInPersonProvider,
                    GeolocationBoundary_Factory.create(),
                    sessionComponent.personRealtimeDataChangeEventSubjectProvider))
        }

        /**
         * Network subjects first, then ProfileFragment's fields from the parent's caches and
         * account getters. Chat provider and localization are resolved without being stored.
         */
        override fun inject(profileFragment: ProfileFragment) {
            // The account getters are called on accountInfoComponent without a cast, unlike the
            // parent's inject methods.
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            profileFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            profileFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            ProfileFragment_MembersInjector.injectThemeProvider(profileFragment, sessionComponent.accountInfoComponent.getThemeProvider())
            ProfileFragment_MembersInjector.injectAnalytics(profileFragment, sessionComponent.analyticsProvider.get())
            ProfileFragment_MembersInjector.injectChatPresenceDefinitionProvider(profileFragment, sessionComponent.chatPresenceDefinitionProvider.get())
            sessionComponent.chatProvider.get()
            ProfileFragment_MembersInjector.injectHawkDataManager(profileFragment, sessionComponent.hawkDataManagerProvider.get())
            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getNetworkHelper())
            ProfileFragment_MembersInjector.injectRealtimeDataManager(profileFragment, sessionComponent.realtimeDataManagerProvider.get())
            ProfileFragment_MembersInjector.injectFavoritesProvider(profileFragment, sessionComponent.favoritesProvider.get())
            val networkPersonProfileProvider = sessionComponent.accountInfoComponent.getNetworkPersonProfileProvider()
            Preconditions.checkNotNull(networkPersonProfileProvider)
            ProfileFragment_MembersInjector.injectNetworkPersonProfileProvider(profileFragment, networkPersonProfileProvider)
            ProfileFragment_MembersInjector.injectFieldConfigManager(profileFragment, sessionComponent.fieldConfigManagerProvider.get())
            val accountInfo = sessionComponent.accountInfoComponent.getAccountInfo()
            Preconditions.checkNotNull(accountInfo)
            ProfileFragment_MembersInjector.injectAccountInfo(profileFragment, accountInfo)
            ProfileFragment_MembersInjector.injectSignedInPerson(profileFragment, sessionComponent.signedInPersonProvider.get())
            // The localization manager is resolved and dropped. This creates this child's cached
            // instance if it does not exist yet.
            localizationManagerProvider.get()
            ProfileFragment_MembersInjector.injectGeolocationModel(profileFragment, sessionComponent.geolocationModelProvider.get())
            ProfileFragment_MembersInjector.injectGeolocationBoundary(profileFragment, GeolocationBoundary())
            ProfileFragment_MembersInjector.injectBitmapManager(profileFragment, sessionComponent.bitmapManagerProvider.get())
            ProfileFragment_MembersInjector.injectFeatureEnablementInformation(profileFragment, sessionComponent.featureEnablementInformationProvider.get())
            ProfileFragment_MembersInjector.injectExternalActionProvider(profileFragment, sessionComponent.externalActionProvider.get())
            ProfileFragment_MembersInjector.injectObjectMapper(profileFragment, sessionComponent.accountInfoComponent.getObjectMapper())
            ProfileFragment_MembersInjector.injectInitiateVoiceCallEventPublishSubject(profileFragment, sessionComponent.initiateVoiceCallEventSubjectProvider.get())
            ProfileFragment_MembersInjector.injectOnChatClickEventPublishSubject(profileFragment, sessionComponent.onChatClickEventSubjectProvider.get())
            ProfileFragment_MembersInjector.injectPersonRealtimeDataChangeEventPublishSubject(profileFragment, sessionComponent.personRealtimeDataChangeEventSubjectProvider.get())
        }

        /**
         * Besides the fields shared with the other entity search fragments, this builds a new
         * CombinedRowSearchViewModelProvider on each injection from a new request provider and a
         * new response mapper.
         */
        override fun inject(combinedEntitySearchFragment: CombinedEntitySearchFragment) {
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            combinedEntitySearchFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            combinedEntitySearchFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            combinedEntitySearchFragment.themeProvider = sessionComponent.accountInfoComponent.getThemeProvider()
            combinedEntitySearchFragment.analytics = sessionComponent.analyticsProvider.get()
            combinedEntitySearchFragment.localization = localizationManagerProvider.get()
            val accountInfo = sessionComponent.accountInfoComponent.getAccountInfo()
            Preconditions.checkNotNull(accountInfo)
            combinedEntitySearchFragment.accountInfo = accountInfo
            combinedEntitySearchFragment.rxApiRequestFactory = sessionComponent.rxApiRequestFactoryProvider.get()
            combinedEntitySearchFragment.searchApi = sessionComponent.searchApiProvider.get()
            combinedEntitySearchFragment.objectMapper = sessionComponent.accountInfoComponent.getObjectMapper()
            combinedEntitySearchFragment.chatPresenceDefinitionProvider = sessionComponent.chatPresenceDefinitionProvider.get()
            combinedEntitySearchFragment.realtimeDataManager = sessionComponent.realtimeDataManagerProvider.get()
            combinedEntitySearchFragment.autoCompleteBoundary = sessionComponent.createAutoCompleteBoundary()
            combinedEntitySearchFragment.signedInPerson = sessionComponent.signedInPersonProvider.get()
            combinedEntitySearchFragment.fieldConfigBasedEntityClickEventSubject = sessionComponent.fieldConfigBasedEntityClickEventSubjectProvider.get()
            combinedEntitySearchFragment.clearGroupsSearchCountEventSubject = sessionComponent.clearGroupsSearchCountEventSubjectProvider.get()
            combinedEntitySearchFragment.clearPeopleSearchCountEventSubject = sessionComponent.clearPeopleSearchCountEventSubjectProvider.get()
            // searchApiProvider.get() is called twice and returns the same cached SearchApi both
            // times. The several getObjectMapper calls each go to the account component.
            val objectMapper = sessionComponent.accountInfoComponent.getObjectMapper()
            val searchApi = sessionComponent.searchApiProvider.get()
            val requestSearchApi = sessionComponent.searchApiProvider.get()
            val requestObjectMapper = sessionComponent.accountInfoComponent.getObjectMapper()
            val hawkDataManager = sessionComponent.hawkDataManagerProvider.get()
            val requestProvider = CombinedEntitySearchRequestProvider(requestSearchApi, requestObjectMapper,
                    hawkDataManager)
            val peopleBoundary = sessionComponent.peopleRowSearchViewModelBoundaryProvider.get()
            val groupBoundary = sessionComponent.groupRowSearchModelBoundaryProvider.get()
            val mapperObjectMapper = sessionComponent.accountInfoComponent.getObjectMapper()
            // CombinedResponseMapper takes its image boundary through a property rather than the
            // constructor, so the property is set right after construction and before its two
            // functions are read.
            val responseMapper = CombinedResponseMapper(peopleBoundary, groupBoundary, mapperObjectMapper)
            responseMapper.userImageBoundary = sessionComponent.createUserImageBoundary()
            // Both functions are read from this mapper instance, so the view-model provider works
            // with the mapper configured above.
            val toCombinedLoaded: (Combined) -> CombinedResponseModel.CombinedModel = responseMapper.toCombinedLoaded
            val toApiEntity: (CombinedResponseModel.CombinedModel) -> Combined = responseMapper.toApiEntity
            combinedEntitySearchFragment.combinedSearchProvider = CombinedRowSearchViewModelProvider(objectMapper, searchApi, requestProvider, toCombinedLoaded, toApiEntity)
            combinedEntitySearchFragment.groupsSearchCountEventSubject = sessionComponent.groupsSearchCountEventSubjectProvider.get()
            combinedEntitySearchFragment.peopleSearchCountEventSubject = sessionComponent.peopleSearchCountEventSubjectProvider.get()
            combinedEntitySearchFragment.userEntitySelectedSubject = sessionComponent.userEntitySelectionSubjectProvider.get()
            combinedEntitySearchFragment.userBoundary = sessionComponent.peopleRowSearchViewModelBoundaryProvider.get()
            combinedEntitySearchFragment.groupBoundary = sessionComponent.groupRowSearchModelBoundaryProvider.get()
            // A second UserImageBoundary, separate from the mapper's, because
            // createUserImageBoundary builds a new object on each call.
            combinedEntitySearchFragment.userImageBoundary = sessionComponent.createUserImageBoundary()
        }

        /**
         * Builds a new GroupRowSearchViewModelProvider on each injection. Its request provider and
         * boundary are cached session instances, and its two functions come from that boundary.
         */
        override fun inject(groupEntitySearchFragment: GroupEntitySearchFragment) {
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            groupEntitySearchFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            groupEntitySearchFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            groupEntitySearchFragment.themeProvider = sessionComponent.accountInfoComponent.getThemeProvider()
            groupEntitySearchFragment.analytics = sessionComponent.analyticsProvider.get()
            groupEntitySearchFragment.localization = localizationManagerProvider.get()
            val accountInfo = sessionComponent.accountInfoComponent.getAccountInfo()
            Preconditions.checkNotNull(accountInfo)
            groupEntitySearchFragment.accountInfo = accountInfo
            groupEntitySearchFragment.rxApiRequestFactory = sessionComponent.rxApiRequestFactoryProvider.get()
            groupEntitySearchFragment.searchApi = sessionComponent.searchApiProvider.get()
            groupEntitySearchFragment.objectMapper = sessionComponent.accountInfoComponent.getObjectMapper()
            groupEntitySearchFragment.chatPresenceDefinitionProvider = sessionComponent.chatPresenceDefinitionProvider.get()
            groupEntitySearchFragment.realtimeDataManager = sessionComponent.realtimeDataManagerProvider.get()
            groupEntitySearchFragment.autoCompleteBoundary = sessionComponent.createAutoCompleteBoundary()
            groupEntitySearchFragment.signedInPerson = sessionComponent.signedInPersonProvider.get()
            groupEntitySearchFragment.fieldConfigBasedEntityClickEventSubject = sessionComponent.fieldConfigBasedEntityClickEventSubjectProvider.get()
            groupEntitySearchFragment.clearGroupsSearchCountEventSubject = sessionComponent.clearGroupsSearchCountEventSubjectProvider.get()
            groupEntitySearchFragment.clearPeopleSearchCountEventSubject = sessionComponent.clearPeopleSearchCountEventSubjectProvider.get()
            val objectMapper = sessionComponent.accountInfoComponent.getObjectMapper()
            val searchApi = sessionComponent.searchApiProvider.get()
            val requestProvider = sessionComponent.groupEntitySearchRequestProvider.get()
            val boundary = sessionComponent.groupRowSearchModelBoundaryProvider.get()
            // Function-typed properties read off the cached boundary, so the view-model provider
            // calls back into that single instance.
            val toPresent: (Group) -> GroupRowSearchModel.GroupModel.Present = boundary.toPresent
            val toApiEntity: (GroupRowSearchModel.GroupModel) -> Group? = boundary.toApiEntity
            groupEntitySearchFragment.combinedGroupSearchProvider = GroupRowSearchViewModelProvider(objectMapper, searchApi, requestProvider, toPresent, toApiEntity)
            groupEntitySearchFragment.groupsSearchCountEventSubject = sessionComponent.groupsSearchCountEventSubjectProvider.get()
        }

        /**
         * Mostly cached session values plus this child's LocalizationManager. The chat provider is
         * resolved and dropped.
         */
        override fun inject(fieldConfigViewUtil: FieldConfigViewUtil) {
            FieldConfigViewUtil_MembersInjector.injectExternalActionProvider(fieldConfigViewUtil, sessionComponent.externalActionProvider.get())
            FieldConfigViewUtil_MembersInjector.injectOutboundCallPreferenceProvider(fieldConfigViewUtil, sessionComponent.outboundCallPreferenceProvider.get())
            FieldConfigViewUtil_MembersInjector.injectAnalytics(fieldConfigViewUtil, sessionComponent.analyticsProvider.get())
            FieldConfigViewUtil_MembersInjector.injectNetworkLocationsProvider(fieldConfigViewUtil, sessionComponent.networkLocationsProvider.get())
            FieldConfigViewUtil_MembersInjector.injectNetworkGroupProvider(fieldConfigViewUtil, sessionComponent.groupProvider.get())
            FieldConfigViewUtil_MembersInjector.injectFieldConfigManager(fieldConfigViewUtil, sessionComponent.fieldConfigManagerProvider.get())
            FieldConfigViewUtil_MembersInjector.injectLocalizationManager(fieldConfigViewUtil, localizationManagerProvider.get())
            val networkPersonProfileProvider = sessionComponent.accountInfoComponent.getNetworkPersonProfileProvider()
            Preconditions.checkNotNull(networkPersonProfileProvider)
            FieldConfigViewUtil_MembersInjector.injectNetworkPersonProfileProvider(fieldConfigViewUtil, networkPersonProfileProvider)
            FieldConfigViewUtil_MembersInjector.injectSignedInPerson(fieldConfigViewUtil, sessionComponent.signedInPersonProvider.get())
            FieldConfigViewUtil_MembersInjector.injectBitmapManager(fieldConfigViewUtil, sessionComponent.bitmapManagerProvider.get())
            sessionComponent.chatProvider.get()
            FieldConfigViewUtil_MembersInjector.injectFeatureEnablementInformation(fieldConfigViewUtil, sessionComponent.featureEnablementInformationProvider.get())
            FieldConfigViewUtil_MembersInjector.injectObjectMapper(fieldConfigViewUtil, sessionComponent.accountInfoComponent.getObjectMapper())
            FieldConfigViewUtil_MembersInjector.injectThemeProvider(fieldConfigViewUtil, sessionComponent.accountInfoComponent.getThemeProvider())
            FieldConfigViewUtil_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(fieldConfigViewUtil, sessionComponent.fieldConfigBasedEntityClickEventSubjectProvider.get())
            FieldConfigViewUtil_MembersInjector.injectInitiateVoiceCallEventPublishSubject(fieldConfigViewUtil, sessionComponent.initiateVoiceCallEventSubjectProvider.get())
            FieldConfigViewUtil_MembersInjector.injectOnChatClickEventPublishSubject(fieldConfigViewUtil, sessionComponent.onChatClickEventSubjectProvider.get())
        }

        /**
         * Shares the common entity search fields, then adds the cached user-row provider, the
         * directed-tag, user-selection and people-count subjects.
         */
        override fun inject(userEntitySearchFragment: UserEntitySearchFragment) {
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            userEntitySearchFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            userEntitySearchFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            userEntitySearchFragment.themeProvider = sessionComponent.accountInfoComponent.getThemeProvider()
            userEntitySearchFragment.analytics = sessionComponent.analyticsProvider.get()
            userEntitySearchFragment.localization = localizationManagerProvider.get()
            val accountInfo = sessionComponent.accountInfoComponent.getAccountInfo()
            Preconditions.checkNotNull(accountInfo)
            userEntitySearchFragment.accountInfo = accountInfo
            userEntitySearchFragment.rxApiRequestFactory = sessionComponent.rxApiRequestFactoryProvider.get()
            userEntitySearchFragment.searchApi = sessionComponent.searchApiProvider.get()
            userEntitySearchFragment.objectMapper = sessionComponent.accountInfoComponent.getObjectMapper()
            userEntitySearchFragment.chatPresenceDefinitionProvider = sessionComponent.chatPresenceDefinitionProvider.get()
            userEntitySearchFragment.realtimeDataManager = sessionComponent.realtimeDataManagerProvider.get()
            userEntitySearchFragment.autoCompleteBoundary = sessionComponent.createAutoCompleteBoundary()
            userEntitySearchFragment.signedInPerson = sessionComponent.signedInPersonProvider.get()
            userEntitySearchFragment.fieldConfigBasedEntityClickEventSubject = sessionComponent.fieldConfigBasedEntityClickEventSubjectProvider.get()
            userEntitySearchFragment.clearGroupsSearchCountEventSubject = sessionComponent.clearGroupsSearchCountEventSubjectProvider.get()
            userEntitySearchFragment.clearPeopleSearchCountEventSubject = sessionComponent.clearPeopleSearchCountEventSubjectProvider.get()
            userEntitySearchFragment.userRowSearchViewModelProvider = sessionComponent.userRowSearchViewModelProvider.get()
            userEntitySearchFragment.directedSearchTagEventSubject = sessionComponent.directedSearchTagEventSubjectProvider.get()
            userEntitySearchFragment.userEntitySelectedSubject = sessionComponent.userEntitySelectionSubjectProvider.get()
            userEntitySearchFragment.peopleSearchCountEventSubject = sessionComponent.peopleSearchCountEventSubjectProvider.get()
        }

        /**
         * A new JidReader is constructed for each of the two jidReader assignments. The one passed
         * to ChatSendWithQuoteModel_MembersInjector is assigned last.
         */
        override fun inject(chatSendWithQuoteModel: ChatSendWithQuoteModel) {
            chatSendWithQuoteModel.analytics = sessionComponent.analyticsProvider.get()
            chatSendWithQuoteModel.jidReader = JidReader()
            chatSendWithQuoteModel.atMentionSuggestionProvider = sessionComponent.atMentionSuggestionProvider.get()
            chatSendWithQuoteModel.featureTogglesProvider = sessionComponent.featureTogglesProvider.get()

            ChatSendWithQuoteModel_MembersInjector.injectLocalizationManager(chatSendWithQuoteModel, localizationManagerProvider.get())
            ChatSendWithQuoteModel_MembersInjector.injectContext(chatSendWithQuoteModel, sessionComponent.accountInfoComponent.getContext())
            ChatSendWithQuoteModel_MembersInjector.injectJidReader(chatSendWithQuoteModel, JidReader())
        }

        /**
         * Two properties assigned directly, then bitmap manager, localization and chat settings
         * through the members injector.
         */
        override fun inject(chatSendWithEditView: ChatSendWithEditView) {
            chatSendWithEditView.analytics = sessionComponent.analyticsProvider.get()
            chatSendWithEditView.atMentionSuggestionProvider = sessionComponent.atMentionSuggestionProvider.get()

            ChatSendWithEditView_MembersInjector.injectBitmapManager(chatSendWithEditView, sessionComponent.bitmapManagerProvider.get())
            ChatSendWithEditView_MembersInjector.injectLocalizationManager(chatSendWithEditView, localizationManagerProvider.get())
            ChatSendWithEditView_MembersInjector.injectChatSettings(chatSendWithEditView, sessionComponent.chatSettingsProvider.get())
        }

        /**
         * Network subjects, then null checks on the geolocation manager and account info without
         * storing either, then analytics and five cached subjects.
         */
        override fun inject(searchFragment: SearchFragment) {
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            searchFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            searchFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            // Neither value is injected. The checks only make injection throw if the account
            // component returns null.
            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getGeolocationManager())
            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getAccountInfo())

            SearchFragment_MembersInjector.injectAnalytics(searchFragment, sessionComponent.analyticsProvider.get())
            SearchFragment_MembersInjector.injectClearGroupsSearchCountEventPublishSubject(searchFragment, sessionComponent.clearGroupsSearchCountEventSubjectProvider.get())
            SearchFragment_MembersInjector.injectClearPeopleSearchCountEventPublishSubject(searchFragment, sessionComponent.clearPeopleSearchCountEventSubjectProvider.get())
            SearchFragment_MembersInjector.injectGroupsSearchCountEventPublishSubject(searchFragment, sessionComponent.groupsSearchCountEventSubjectProvider.get())
            SearchFragment_MembersInjector.injectPeopleSearchCountEventPublishSubject(searchFragment, sessionComponent.peopleSearchCountEventSubjectProvider.get())
            SearchFragment_MembersInjector.injectRightDrawerHandleClickedEventPublishSubject(searchFragment, sessionComponent.rightDrawerHandleClickedEventSubjectProvider.get())
        }

        /**
         * Same pattern as SearchFragment: null checks without storage, then analytics and two
         * cached subjects.
         */
        override fun injectPeoplePickerSearchFragment(peoplePickerSearchFragment: PeoplePickerSearchFragment) {
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            peoplePickerSearchFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            peoplePickerSearchFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getGeolocationManager())
            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getAccountInfo())

            PeoplePickerSearchFragment_MembersInjector.injectAnalytics(peoplePickerSearchFragment, sessionComponent.analyticsProvider.get())
            PeoplePickerSearchFragment_MembersInjector.injectFacetsClearedEventPublishSubject(peoplePickerSearchFragment, sessionComponent.facetsClearedEventSubjectProvider.get())
            PeoplePickerSearchFragment_MembersInjector.injectRightDrawerHandleClickedEventPublishSubject(peoplePickerSearchFragment, sessionComponent.rightDrawerHandleClickedEventSubjectProvider.get())
        }

        /**
         * Receives the child's ready-made ChatParticipantsAdapter injector, along with the cached
         * group provider, geolocation model and bitmap manager.
         */
        override fun inject(chatParticipantsFragment: ChatParticipantsFragment) {
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            chatParticipantsFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            chatParticipantsFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            ChatParticipantsFragment_MembersInjector.injectAnalytics(chatParticipantsFragment, sessionComponent.analyticsProvider.get())
            ChatParticipantsFragment_MembersInjector.injectNetworkGroupProvider(chatParticipantsFragment, sessionComponent.groupProvider.get())
            ChatParticipantsFragment_MembersInjector.injectLocalizationManager(chatParticipantsFragment, localizationManagerProvider.get())
            ChatParticipantsFragment_MembersInjector.injectGeolocationModel(chatParticipantsFragment, sessionComponent.geolocationModelProvider.get())
            ChatParticipantsFragment_MembersInjector.injectBitmapManager(chatParticipantsFragment, sessionComponent.bitmapManagerProvider.get())
            // membersInjectorFactory.get() returns the same injector instance on every call.
            ChatParticipantsFragment_MembersInjector.injectChatParticipantsAdapterMembersInjector(chatParticipantsFragment, membersInjectorFactory.get())
            ChatParticipantsFragment_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(chatParticipantsFragment, sessionComponent.fieldConfigBasedEntityClickEventSubjectProvider.get())
        }

        /**
         * Theme, signed-in person and bitmap manager are resolved and dropped. NetworkHelper and
         * AccountInfo are only null-checked.
         */
        override fun inject(groupFragment: GroupFragment) {
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            groupFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            groupFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            sessionComponent.accountInfoComponent.getThemeProvider()
            GroupFragment_MembersInjector.injectAnalytics(groupFragment, sessionComponent.analyticsProvider.get())
            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getNetworkHelper())
            GroupFragment_MembersInjector.injectFavoritesProvider(groupFragment, sessionComponent.favoritesProvider.get())
            GroupFragment_MembersInjector.injectNetworkGroupProvider(groupFragment, sessionComponent.groupProvider.get())
            GroupFragment_MembersInjector.injectFieldConfigManager(groupFragment, sessionComponent.fieldConfigManagerProvider.get())
            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getAccountInfo())
            sessionComponent.signedInPersonProvider.get()
            GroupFragment_MembersInjector.injectLocalizationManager(groupFragment, localizationManagerProvider.get())
            sessionComponent.bitmapManagerProvider.get()
            GroupFragment_MembersInjector.injectFeatureEnablementInformation(groupFragment, sessionComponent.featureEnablementInformationProvider.get())
            GroupFragment_MembersInjector.injectOnChatClickEventPublishSubject(groupFragment, sessionComponent.onChatClickEventSubjectProvider.get())
        }

        /**
         * Thirteen injections mixing cached session values, account getters, this child's
         * localization and a new GeolocationBoundary.
         */
        override fun inject(entityProviderAdapter: EntityProviderAdapter) {
            EntityProviderAdapter_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(entityProviderAdapter, sessionComponent.fieldConfigBasedEntityClickEventSubjectProvider.get())
            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getNetworkHelper())
            EntityProviderAdapter_MembersInjector.injectFavoritesProvider(entityProviderAdapter, sessionComponent.favoritesProvider.get())
            EntityProviderAdapter_MembersInjector.injectSignedInPerson(entityProviderAdapter, sessionComponent.signedInPersonProvider.get())
            EntityProviderAdapter_MembersInjector.injectLocalizationManager(entityProviderAdapter, localizationManagerProvider.get())
            EntityProviderAdapter_MembersInjector.injectBitmapManager(entityProviderAdapter, sessionComponent.bitmapManagerProvider.get())
            EntityProviderAdapter_MembersInjector.injectRealtimeDataManager(entityProviderAdapter, sessionComponent.realtimeDataManagerProvider.get())
            EntityProviderAdapter_MembersInjector.injectChatPresenceDefinitionProvider(entityProviderAdapter, sessionComponent.chatPresenceDefinitionProvider.get())
            EntityProviderAdapter_MembersInjector.injectObjectMapper(entityProviderAdapter, sessionComponent.accountInfoComponent.getObjectMapper())
            EntityProviderAdapter_MembersInjector.injectAnalytics(entityProviderAdapter, sessionComponent.analyticsProvider.get())
            EntityProviderAdapter_MembersInjector.injectGeolocationBoundary(entityProviderAdapter, GeolocationBoundary())
            EntityProviderAdapter_MembersInjector.injectOnChatClickEventPublishSubject(entityProviderAdapter, sessionComponent.onChatClickEventSubjectProvider.get())
            EntityProviderAdapter_MembersInjector.injectPersonRealtimeDataChangeEventPublishSubject(entityProviderAdapter, sessionComponent.personRealtimeDataChangeEventSubjectProvider.get())
            EntityProviderAdapter_MembersInjector.injectFeatureEnablementInformation(entityProviderAdapter, sessionComponent.featureEnablementInformationProvider.get())
        }

        /**
         * The fullest fragment injection in this class. Theme is resolved and dropped,
         * NetworkHelper is only null-checked, and everything else is stored.
         */
        override fun injectFilmstripFragment(filmstripFragment: FilmstripFragment) {
            val subject = sessionComponent.accountInfoComponent.getNetworkRequestInProgressEventPublishSubject()
            Preconditions.checkNotNull(subject)
            filmstripFragment.setNetworkRequestInProgressEventPublishSubject(subject)

            val subject1 = sessionComponent.accountInfoComponent.getNetworkRequestsCompletedEventPublishSubject()
            Preconditions.checkNotNull(subject1)
            filmstripFragment.setNetworkRequestsCompletedEventPublishSubject(subject1)

            sessionComponent.accountInfoComponent.getThemeProvider()
            FilmstripFragment_MembersInjector.injectAnalytics(filmstripFragment, sessionComponent.analyticsProvider.get())
            FilmstripFragment_MembersInjector.injectNetworkAdjacentsProvider(filmstripFragment, sessionComponent.networkAdjacentsProvider.get())
            val accountInfo = sessionComponent.accountInfoComponent.getAccountInfo()
            Preconditions.checkNotNull(accountInfo)
            FilmstripFragment_MembersInjector.injectAccountInfo(filmstripFragment, accountInfo)
            FilmstripFragment_MembersInjector.injectFavoritesProvider(filmstripFragment, sessionComponent.favoritesProvider.get())
            Preconditions.checkNotNull(sessionComponent.accountInfoComponent.getNetworkHelper())
            val networkPersonProfileProvider = sessionComponent.accountInfoComponent.getNetworkPersonProfileProvider()
            Preconditions.checkNotNull(networkPersonProfileProvider)
            FilmstripFragment_MembersInjector.injectNetworkPersonProfileProvider(filmstripFragment, networkPersonProfileProvider)
            FilmstripFragment_MembersInjector.injectLocalizationManager(filmstripFragment, localizationManagerProvider.get())
            FilmstripFragment_MembersInjector.injectBitmapManager(filmstripFragment, sessionComponent.bitmapManagerProvider.get())
            FilmstripFragment_MembersInjector.injectExternalActionProvider(filmstripFragment, sessionComponent.externalActionProvider.get())
            FilmstripFragment_MembersInjector.injectRealtimeDataManager(filmstripFragment, sessionComponent.realtimeDataManagerProvider.get())
            FilmstripFragment_MembersInjector.injectChatPresenceDefinitionProvider(filmstripFragment, sessionComponent.chatPresenceDefinitionProvider.get())
            FilmstripFragment_MembersInjector.injectObjectMapper(filmstripFragment, sessionComponent.accountInfoComponent.getObjectMapper())
            FilmstripFragment_MembersInjector.injectFieldConfigBasedEntityClickEventPublishSubject(filmstripFragment, sessionComponent.fieldConfigBasedEntityClickEventSubjectProvider.get())
            FilmstripFragment_MembersInjector.injectInitiateVoiceCallEventPublishSubject(filmstripFragment, sessionComponent.initiateVoiceCallEventSubjectProvider.get())
            FilmstripFragment_MembersInjector.injectOnChatClickEventPublishSubject(filmstripFragment, sessionComponent.onChatClickEventSubjectProvider.get())
            FilmstripFragment_MembersInjector.injectFeatureEnablementInformation(filmstripFragment, sessionComponent.featureEnablementInformationProvider.get())
            FilmstripFragment_MembersInjector.injectPersonRealtimeDataChangeEventPublishSubject(filmstripFragment, sessionComponent.personRealtimeDataChangeEventSubjectProvider.get())
        }

        /**
         * Two properties assigned directly, then the bitmap manager and this child's localization
         * through the members injector.
         */
        override fun inject(chatSendWithQuoteView: ChatSendWithQuoteView) {
            chatSendWithQuoteView.analytics = sessionComponent.analyticsProvider.get()
            chatSendWithQuoteView.atMentionSuggestionProvider = sessionComponent.atMentionSuggestionProvider.get()

            ChatSendWithQuoteView_MembersInjector.injectBitmapManager(chatSendWithQuoteView, sessionComponent.bitmapManagerProvider.get())
            ChatSendWithQuoteView_MembersInjector.injectLocalizationManager(chatSendWithQuoteView, localizationManagerProvider.get())
        }

        /**
         * All three lookups hit caches. The parser and bitmap manager come from the parent, while
         * localization comes from this child's own DoubleCheck.
         */
        override fun injectChatMessageAdapter(chatMessageAdapter: ChatMessageAdapter) {
            // The values are resolved but nothing is assigned to the adapter.
            sessionComponent.markwonBodyParserProvider.get()
            sessionComponent.bitmapManagerProvider.get()
            localizationManagerProvider.get()
        }

        /**
         * Bitmap manager, this child's localization and the shared entity-click subject, all
         * assigned as properties.
         */
        override fun inject(fullChatMessageView: FullChatMessageView) {
            fullChatMessageView.bitmapManager = sessionComponent.bitmapManagerProvider.get()
            fullChatMessageView.localizationManager = localizationManagerProvider.get()
            fullChatMessageView.fieldConfigBasedEntityClickEventPublishSubject = sessionComponent.fieldConfigBasedEntityClickEventSubjectProvider.get()
        }

        /**
         * Only analytics and the cached at-mention provider, the same instance the other chat-send
         * targets receive.
         */
        override fun inject(chatSendView: ChatSendView) {
            chatSendView.analytics = sessionComponent.analyticsProvider.get()
            chatSendView.atMentionSuggestionProvider = sessionComponent.atMentionSuggestionProvider.get()
        }
    }
}
