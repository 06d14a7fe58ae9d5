/*
 * Assembles the per-account object graph on top of an application-level ObsaZaComponent. The
 * builder collects two modules and the parent component, and build() refuses to run until all
 * three are set. The component's constructor wires every provider once; most are wrapped in
 * DoubleCheck, so each value is created lazily on first request and then shared for the
 * component's lifetime. Values owned by the parent are reached through small adapter providers or
 * direct casts, and each is null-checked. The getters and inject methods only read from these
 * providers, so the constructor's wiring order is the only ordering rule.
 */
package com.obsaza.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.calsanex.sdk.v2.api.GeolocationApi;
import com.obsaza.analytics.Analytics;
import com.obsaza.api.PlatformApiOkHttpInterceptor;
import com.obsaza.api.PlatformApiOkHttpInterceptor_Factory;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.boundary.UserBoundary_LightweightPersonBoundary_Factory;
import com.obsaza.boundary.publicapi.ImageScaleVariantsBoundary_Factory;
import com.obsaza.boundary.publicapi.UserImageBoundary_Factory;
import com.obsaza.data.provider.ChatApi;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.NetworkHelper_AdjacentsResponseDeserializer_MembersInjector;
import com.obsaza.data.provider.NetworkHelper_Factory;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.SessionManager;
import com.obsaza.data.provider.SignedInAccountInfoProvider;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.event.ShowZoomedImageEvent;
import com.obsaza.model.Person;
import com.obsaza.receiver.BootReceiver;
import com.obsaza.receiver.BootReceiver_MembersInjector;
import com.obsaza.sdk.xmpp.JidReader_Factory;
import com.obsaza.sdk.xmpp.JidUtils;
import com.obsaza.sdk.xmpp.JidUtils_Factory;
import com.obsaza.service.geolocation.GeolocationInteractor_Factory;
import com.obsaza.service.geolocation.GeolocationManager;
import com.obsaza.service.geolocation.GeolocationManager_Factory;
import com.obsaza.service.geolocation.GeolocationReportingService;
import com.obsaza.service.geolocation.GeolocationReportingService_MembersInjector;
import com.obsaza.service.geolocation.IGeolocationModel;
import com.obsaza.service.notification.MyFirebaseMessagingService;
import com.obsaza.service.notification.NotificationInteractor;
import com.obsaza.service.notification.NotificationInteractor_Factory;
import com.obsaza.util.LogoutProvider;
import com.obsaza.util.OEmbedManager;
import com.obsaza.util.OSActivityLifeCycleCallbacks;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

/**
 * Holder for the builder and the implementation; the private constructor leaves builder() as the
 * only way in.
 */
public final class DaggerAccountInfoProvisionComponent {
    private DaggerAccountInfoProvisionComponent() {}

    /**
     * Returns a fresh builder each call, so two callers never share half-filled builder state.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Every field starts null and each setter overwrites it, so the last value passed wins;
     * build() reads whatever is set at that moment.
     */
    public static final class Builder {
        private AccountInfoProvisionModule accountInfoProvisionModule;

        private PlatformApiClientModule platformApiClientModule;

        private ObsaZaComponent obsaZaComponent;

        /**
         * Package-visible constructor that ignores its int argument and delegates to the private
         * no-argument one.
         */
        Builder(int i) {
            this();
        }

        private Builder() {
        }

        /**
         * Checks run in this order, and the first missing dependency throws IllegalStateException
         * naming its class. For example, with both modules set but no parent, the third check
         * fails. Each successful call creates a new implementation with its own memoized
         * providers, so two builds from one builder yield two separate AccountInfo instances.
         */
        public final AccountInfoProvisionComponent build() {
            Preconditions.checkBuilderRequirement(accountInfoProvisionModule, AccountInfoProvisionModule.class);
            Preconditions.checkBuilderRequirement(platformApiClientModule, PlatformApiClientModule.class);
            Preconditions.checkBuilderRequirement(obsaZaComponent, ObsaZaComponent.class);
            return new AccountInfoProvisionComponentImpl(accountInfoProvisionModule, platformApiClientModule, obsaZaComponent);
        }

        /**
         * Accepts null without complaint; a null module is caught only later, by the check in
         * build().
         */
        public final Builder accountInfoProvisionModule(
                AccountInfoProvisionModule accountInfoProvisionModule) {
            this.accountInfoProvisionModule = accountInfoProvisionModule;
            return this;
        }

        /**
         * Like the other module setter, null passes here and is rejected only in build().
         */
        public final Builder platformApiClientModule(PlatformApiClientModule platformApiClientModule) {
            this.platformApiClientModule = platformApiClientModule;
            return this;
        }

        public final Builder obsaZaComponent(ObsaZaComponent obsaZaComponent) {
            // Dereferences the argument so that a null parent throws NullPointerException at this
            // call, rather than surfacing only when build() runs.
            obsaZaComponent.getClass();
            this.obsaZaComponent = obsaZaComponent;
            return this;
        }
    }
    /**
     * Holds the parent reference and one provider per binding. A provider stored in a field can be
     * asked for repeatedly and returns the same instance when DoubleCheck or SingleCheck wraps it.
     */
    static final class AccountInfoProvisionComponentImpl implements AccountInfoProvisionComponent {
        /**
         * Must be a DaggerObsaZaComponent.ObsaZaComponentImpl. Every parent-backed getter
         * and provider below casts to it, so the setter accepts any ObsaZaComponent, but
         * another implementation throws ClassCastException on the first such call.
         */
        private final ObsaZaComponent obsaZaComponent;

        /**
         * Not memoized here: each get() goes back to the parent, so any caching comes from the
         * parent's own provider.
         */
        private Provider<ObjectMapper> objectMapperProvider;

        /**
         * Memoized, so the module's account-info method runs at most once per component, and the
         * interceptor, chat API, network helper, JID utilities and the geolocation service all
         * receive this same AccountInfo.
         */
        private Provider<AccountInfo> getAccountInfoProvider;

        /**
         * SingleCheck caches without locking, so concurrent first calls may each run the module
         * method, but once a value is stored it is reused.
         */
        private Provider<RxApiRequest.Factory> provideRxRequestFactoryProvider;

        private Provider<PlatformApiOkHttpInterceptor> platformApiOkHttpInterceptorProvider;

        private Provider<ChatApi> providesChatApiProvider;

        private Provider<NetworkHelper> networkHelperProvider;

        /**
         * Adapter to the parent's application context, re-read on every get().
         */
        private Provider<Context> contextProvider;

        /**
         * Adapter to the parent's SharedPreferences, re-read on every get(); the geolocation model
         * and notification interactor both draw from it.
         */
        private Provider<SharedPreferences> sharedPreferencesProvider;

        private Provider<IGeolocationModel> providesIGeolocationModelProvider;

        private Provider<GeolocationManager> geolocationManagerProvider;

        private Provider<JidUtils> jidUtilsProvider;

        private Provider<PublishSubject<NetworkRequestInProgressEvent>> getNetworkRequestInProgressEventSubjectProvider;

        private Provider<PublishSubject<NetworkRequestsCompletedEvent>> getNetworkRequestsCompletedEventSubjectProvider;

        private Provider<NetworkPersonProfileProvider> providesNetworkPersonProfileProvider;

        private Provider<Analytics> analyticsProvider;

        private Provider<NotificationInteractor> notificationInteractorProvider;

        private Provider<UserBoundary.LightweightPersonBoundary> lightweightPersonBoundaryProvider;

        private Provider<PublishSubject<ShowZoomedImageEvent>> providesShowZoomedImageEventSubjectProvider;

        private Provider<LogoutProvider> logoutProviderProvider;

        /**
         * Also SingleCheck, with the same lock-free caching as the request factory provider.
         */
        private Provider<GeolocationApi> provideGeolocationApiProvider;

        AccountInfoProvisionComponentImpl(AccountInfoProvisionModule accountInfoProvisionModuleParam,
                PlatformApiClientModule platformApiClientModuleParam,
                ObsaZaComponent obsaZaComponentParam) {
            this.obsaZaComponent = obsaZaComponentParam;
            // Wrapping a factory in DoubleCheck or SingleCheck does not call get(), so this
            // constructor only links providers; objects are created when a getter or inject method
            // first asks for them.
            this.objectMapperProvider = new ObjectMapperProvider(obsaZaComponentParam);
            this.getAccountInfoProvider = DoubleCheck.provider(new AccountInfoProvisionModule_GetAccountInfoFactory(accountInfoProvisionModuleParam));
            this.provideRxRequestFactoryProvider = SingleCheck.provider(new PlatformApiClientModule_ProvideRxRequestFactoryFactory(platformApiClientModuleParam));
            // Takes the account-info provider, so that field must already be assigned; a provider
            // passed before its field is set would be null.
            this.platformApiOkHttpInterceptorProvider = DoubleCheck.provider(new PlatformApiOkHttpInterceptor_Factory(this.getAccountInfoProvider));
            // Depends on the account info, mapper and interceptor, so it is wired after all three.
            this.providesChatApiProvider = DoubleCheck.provider(new AccountInfoProvisionModule_ProvidesChatApiFactory(accountInfoProvisionModuleParam, this.getAccountInfoProvider, this.objectMapperProvider, this.platformApiOkHttpInterceptorProvider));
            // Receives five providers, including the chat API from the previous line, so the
            // network helper and getChatApi() share one ChatApi.
            this.networkHelperProvider = DoubleCheck.provider(NetworkHelper_Factory.create(this.objectMapperProvider, this.getAccountInfoProvider, this.provideRxRequestFactoryProvider, this.platformApiOkHttpInterceptorProvider, this.providesChatApiProvider));
            this.contextProvider = new ContextProvider(obsaZaComponentParam);
            this.sharedPreferencesProvider = new SharedPreferencesProvider(obsaZaComponentParam);
            this.providesIGeolocationModelProvider = DoubleCheck.provider(new AccountInfoProvisionModule_ProvidesIGeolocationModelFactory(accountInfoProvisionModuleParam, this.sharedPreferencesProvider));
            // Kept in a local because nothing but the geolocation manager needs it; the manager
            // and this interactor both receive the same memoized geolocation model.
            Provider geolocationInteractorProvider = DoubleCheck.provider(new GeolocationInteractor_Factory(this.contextProvider, this.providesIGeolocationModelProvider));
            this.geolocationManagerProvider = DoubleCheck.provider(new GeolocationManager_Factory(this.contextProvider, geolocationInteractorProvider, this.providesIGeolocationModelProvider));
            this.jidUtilsProvider = DoubleCheck.provider(new JidUtils_Factory(this.getAccountInfoProvider));
            this.getNetworkRequestInProgressEventSubjectProvider = DoubleCheck.provider(new AccountInfoProvisionModule_GetNetworkRequestInProgressEventSubjectFactory(accountInfoProvisionModuleParam));
            this.getNetworkRequestsCompletedEventSubjectProvider = DoubleCheck.provider(new AccountInfoProvisionModule_GetNetworkRequestsCompletedEventSubjectFactory(accountInfoProvisionModuleParam));
            // Passed to the profile provider without a DoubleCheck wrapper, unlike most bindings
            // here.
            JidReader_Factory jidReaderFactory = JidReader_Factory.create();
            // Receives the same two event-subject providers that the in-progress and completed
            // getters return, so the profile provider and callers of those getters hold identical
            // subject instances.
            this.providesNetworkPersonProfileProvider = DoubleCheck.provider(new AccountInfoProvisionModule_ProvidesNetworkPersonProfileProviderFactory(accountInfoProvisionModuleParam, this.networkHelperProvider, this.provideRxRequestFactoryProvider, jidReaderFactory, this.getNetworkRequestInProgressEventSubjectProvider, this.getNetworkRequestsCompletedEventSubjectProvider));
            this.analyticsProvider = new AnalyticsProvider(obsaZaComponentParam);
            // Local memoized provider whose only consumer is the notification interactor on the
            // next line.
            Provider imagePipelineProvider = DoubleCheck.provider(new AccountInfoProvisionModule_GetImagePipelineFactory(accountInfoProvisionModuleParam));
            // Combines three parent adapters with the memoized image pipeline; the mapper and
            // preferences come from the parent on first creation only, because this provider
            // itself is memoized.
            this.notificationInteractorProvider = DoubleCheck.provider(new NotificationInteractor_Factory(this.contextProvider, this.sharedPreferencesProvider, this.analyticsProvider, this.objectMapperProvider, imagePipelineProvider));
            // These two factories are passed unwrapped, nested inside the memoized lightweight
            // person boundary.
            ImageScaleVariantsBoundary_Factory imageScaleVariantsBoundaryFactory = ImageScaleVariantsBoundary_Factory.create();
            UserImageBoundary_Factory userImageBoundaryFactory = new UserImageBoundary_Factory(imageScaleVariantsBoundaryFactory);
            this.lightweightPersonBoundaryProvider = DoubleCheck.provider(new UserBoundary_LightweightPersonBoundary_Factory(this.objectMapperProvider, userImageBoundaryFactory));
            DoubleCheck.provider(new AccountInfoProvisionModule_GetConversationModifiedEventSubjectFactory(accountInfoProvisionModuleParam));
            this.providesShowZoomedImageEventSubjectProvider = DoubleCheck.provider(new AccountInfoProvisionModule_ProvidesShowZoomedImageEventSubjectFactory(accountInfoProvisionModuleParam));
            this.logoutProviderProvider = DoubleCheck.provider(new AccountInfoProvisionModule_GetLogoutProviderFactory(accountInfoProvisionModuleParam));
            // Built from the platform API module, as the request factory is, and cached the same
            // lock-free way.
            this.provideGeolocationApiProvider = SingleCheck.provider(new PlatformApiClientModule_ProvideGeolocationApiFactory(platformApiClientModuleParam));
        }

        /**
         * Returns one subject per component, so everything that publishes or subscribes through
         * this getter shares it.
         */
        public final PublishSubject<ShowZoomedImageEvent> getShowZoomedImageEventPublishSubject() {
            return this.providesShowZoomedImageEventSubjectProvider.get();
        }

        public final SignedInAccountInfoProvider getSignedInAccountInfoProvider() {
            // The cast requires the parent implementation; checkNotNull throws
            // NullPointerException if the parent returns null.
            SignedInAccountInfoProvider provider = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getSignedInAccountInfoProvider();
            Preconditions.checkNotNull(provider);
            return provider;
        }

        @Override
        public final ObjectMapper getObjectMapper() {
            // Reads the parent directly rather than through objectMapperProvider; both reach the
            // same parent getter.
            ObjectMapper mapper = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getObjectMapper();
            Preconditions.checkNotNull(mapper);
            return mapper;
        }

        @Override
        public final ThemeProvider getThemeProvider() {
            // Delegates to the parent with the same cast and null check used by every
            // parent-backed getter.
            ThemeProvider provider = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getThemeProvider();
            Preconditions.checkNotNull(provider);
            return provider;
        }

        @Override
        public final Context getContext() {
            // Same source as contextProvider, but fetched directly on each call.
            Context context = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getContext();
            Preconditions.checkNotNull(context);
            return context;
        }

        @Override
        public final PublishSubject<NetworkRequestInProgressEvent> getNetworkRequestInProgressEventPublishSubject(
                ) {
            // Same memoized subject that the network person profile provider was given.
            return this.getNetworkRequestInProgressEventSubjectProvider.get();
        }

        @Override
        public final void injectAdjacentsResponseDeserializer(
                NetworkHelper.AdjacentsResponseDeserializer adjacentsResponseDeserializer) {
            // Injects the memoized boundary, so every deserializer passed here shares one
            // instance.
            NetworkHelper_AdjacentsResponseDeserializer_MembersInjector.injectLightweightPersonBoundary(adjacentsResponseDeserializer, this.lightweightPersonBoundaryProvider.get());
        }

        @Override
        public final void injectGeolocationReportingService(
                GeolocationReportingService geolocationReportingService) {
            // Sets four members; the AccountInfo is the same instance the HTTP interceptor and
            // chat API use, and the geolocation manager is shared with injectBootReceiver and
            // getGeolocationManager.
            GeolocationReportingService_MembersInjector.injectAccountInfo(geolocationReportingService, this.getAccountInfoProvider.get());
            GeolocationReportingService_MembersInjector.injectGeolocationManager(geolocationReportingService, this.geolocationManagerProvider.get());
            GeolocationReportingService_MembersInjector.injectGeolocationApi(geolocationReportingService, this.provideGeolocationApiProvider.get());
            GeolocationReportingService_MembersInjector.injectRequestFactory(geolocationReportingService, this.provideRxRequestFactoryProvider.get());
        }

        @Override
        public final void injectAccountDependencies(
                MyFirebaseMessagingService.AccountDependencies accountDependencies) {
            // Assigns fields directly. The profile provider and notification interactor are
            // memoized here, while the mapper is taken from the parent and null-checked first.
            accountDependencies.networkPersonProfileProvider = this.providesNetworkPersonProfileProvider.get();
            ObjectMapper mapper = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getObjectMapper();
            Preconditions.checkNotNull(mapper);
            accountDependencies.objectMapper = mapper;
            accountDependencies.notificationInteractor = this.notificationInteractorProvider.get();
        }

        @Override
        public final PublishSubject<NetworkRequestsCompletedEvent> getNetworkRequestsCompletedEventPublishSubject(
                ) {
            // Same memoized subject that the profile provider received.
            return this.getNetworkRequestsCompletedEventSubjectProvider.get();
        }

        @Override
        public final GeolocationManager getGeolocationManager() {
            // First call builds the manager, and with it the memoized interactor and geolocation
            // model; later calls return that instance.
            return this.geolocationManagerProvider.get();
        }

        @Override
        public final NetworkHelper getNetworkHelper() {
            // First call resolves the mapper, account info, request factory, interceptor and chat
            // API in turn; later calls return the cached helper.
            return this.networkHelperProvider.get();
        }

        @Override
        public final void injectBootReceiver(BootReceiver bootReceiver) {
            // Gives the receiver the same geolocation manager used by the reporting service.
            BootReceiver_MembersInjector.injectGeolocationManager(bootReceiver, this.geolocationManagerProvider.get());
        }

        @Override
        public final AccountInfo getAccountInfo() {
            // The first call runs the module's account-info method; every later call, and every
            // dependent, gets the cached result.
            return this.getAccountInfoProvider.get();
        }

        @Override
        public final NetworkPersonProfileProvider getNetworkPersonProfileProvider() {
            // Returns the memoized profile provider, shared with injectAccountDependencies.
            return this.providesNetworkPersonProfileProvider.get();
        }

        @Override
        public final void inject(SessionProvisionComponent sessionProvisionComponent) {
        }

        public final ChatApi getChatApi() {
            // Same ChatApi instance that the network helper was built with.
            return this.providesChatApiProvider.get();
        }

        public final FirebaseAnalytics getFirebaseAnalytics() {
            // Parent-backed, with the same cast and null check as the other parent getters.
            FirebaseAnalytics analytics = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getFirebaseAnalytics();
            Preconditions.checkNotNull(analytics);
            return analytics;
        }

        public final PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId> getFirebaseRegistrationIdPublishSubject(
                ) {
            // Returns the parent's subject, so registration IDs published at application level are
            // visible through this component as well.
            PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId> subject = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getFirebaseRegistrationIdSubject();
            Preconditions.checkNotNull(subject);
            return subject;
        }

        public final JidUtils getJidUtils() {
            // Memoized, built from the same AccountInfo as the rest of the graph.
            return this.jidUtilsProvider.get();
        }

        public final UserBoundary.LightweightPersonBoundary getLightweightPersonBoundary() {
            // Same boundary instance injected into adjacents-response deserializers.
            return this.lightweightPersonBoundaryProvider.get();
        }

        public final NotificationInteractor getNotificationInteractor() {
            // Same interactor assigned in injectAccountDependencies.
            return this.notificationInteractorProvider.get();
        }

        public final OEmbedManager getOEmbedManager() {
            // Parent-backed, with a cast and null check.
            OEmbedManager manager = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getOEmbedManager();
            Preconditions.checkNotNull(manager);
            return manager;
        }

        public final OSActivityLifeCycleCallbacks getOSActivityLifeCycleCallbacks() {
            // Parent-backed, with a cast and null check.
            OSActivityLifeCycleCallbacks callbacks = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getOSActivityLifeCycleCallbacks();
            Preconditions.checkNotNull(callbacks);
            return callbacks;
        }

        public final Person.PersonDeserializer getPersonDeserializer() {
            // Parent-backed; it is the deserializer the parent used to build its ObjectMapper.
            Person.PersonDeserializer deserializer = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getPersonDeserializer();
            Preconditions.checkNotNull(deserializer);
            return deserializer;
        }

        public final PlatformApiOkHttpInterceptor getPlatformApiOkHttpInterceptor() {
            // Same interceptor that the chat API and network helper were given.
            return this.platformApiOkHttpInterceptorProvider.get();
        }

        public final SessionManager getSessionManager() {
            // Parent-backed; the session manager lives at application scope, not per account.
            SessionManager manager = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getSessionManager();
            Preconditions.checkNotNull(manager);
            return manager;
        }

        public final SharedPreferences getSharedPreferences() {
            // Same parent source as sharedPreferencesProvider, fetched directly.
            SharedPreferences preferences = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getSharedPreferences();
            Preconditions.checkNotNull(preferences);
            return preferences;
        }

        @Override
        public final LogoutProvider getLogoutProvider() {
            // Memoized per component and built by the account module, which is separate from any
            // logout provider the parent holds.
            return this.logoutProviderProvider.get();
        }

        /**
         * Unmemoized bridge that lets factories take the parent's ObjectMapper as a Provider; each
         * get() repeats the cast and null check.
         */
        private static final class ObjectMapperProvider implements Provider<ObjectMapper> {
            private final ObsaZaComponent obsaZaComponent;

            @Override
            public ObjectMapper get() {
                ObjectMapper mapper = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getObjectMapper();
                Preconditions.checkNotNull(mapper);
                return mapper;
            }

            ObjectMapperProvider(ObsaZaComponent obsaZaComponent) {
                this.obsaZaComponent = obsaZaComponent;
            }
        }

        /**
         * Bridge that exposes the parent's Context as a Provider; it is re-read on every get().
         */
        private static final class ContextProvider implements Provider<Context> {
            private final ObsaZaComponent obsaZaComponent;

            @Override
            public Context get() {
                Context context = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getContext();
                Preconditions.checkNotNull(context);
                return context;
            }

            ContextProvider(ObsaZaComponent obsaZaComponent) {
                this.obsaZaComponent = obsaZaComponent;
            }
        }

        /**
         * Bridge that exposes the parent's SharedPreferences as a Provider; it is re-read on every
         * get().
         */
        private static final class SharedPreferencesProvider implements Provider<SharedPreferences> {
            private final ObsaZaComponent obsaZaComponent;

            @Override
            public SharedPreferences get() {
                SharedPreferences preferences = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getSharedPreferences();
                Preconditions.checkNotNull(preferences);
                return preferences;
            }

            SharedPreferencesProvider(ObsaZaComponent obsaZaComponent) {
                this.obsaZaComponent = obsaZaComponent;
            }
        }

        /**
         * Bridge that exposes the parent's Analytics to the notification interactor factory, with
         * a cast and null check on each get().
         */
        private static final class AnalyticsProvider implements Provider<Analytics> {
            private final ObsaZaComponent obsaZaComponent;

            @Override
            public Analytics get() {
                Analytics analytics = ((DaggerObsaZaComponent.ObsaZaComponentImpl) this.obsaZaComponent).getAnalytics();
                Preconditions.checkNotNull(analytics);
                return analytics;
            }

            AnalyticsProvider(ObsaZaComponent obsaZaComponent) {
                this.obsaZaComponent = obsaZaComponent;
            }
        }
    }
}
