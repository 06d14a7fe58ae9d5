/*
 * Builds the application-wide object graph from ObsaZaModule and FirebaseModule. The constructor
 * wraps every stored binding in DoubleCheck, so each object is created lazily on first request and
 * then shared for the life of the component. Dependencies flow in one direction: the
 * unauthenticated API client and analytics feed the session helper, and the application context
 * feeds the database manager and preferences. Those in turn feed the session manager, the logout
 * delegate and the deprecation interactor. The getters and inject methods only read these
 * providers; the account-level component calls several of the getters through a cast to reuse
 * these same instances.
 */
package com.obsaza.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;
import com.calsanex.sdk.v2.ApiClient;
import com.obsaza.OSApp;
import com.obsaza.OSApp_MembersInjector;
import com.obsaza.activity.DeprecationNoticeActivity;
import com.obsaza.activity.Logout;
import com.obsaza.activity.Logout_UnauthenticatedLogoutDelegate_Factory;
import com.obsaza.activity.NoAccessActivity;
import com.obsaza.activity.OSActivity;
import com.obsaza.activity.OSActivity_ActivitySessionDelegate_MembersInjector;
import com.obsaza.activity.RetryActivity;
import com.obsaza.activity.SplashScreen;
import com.obsaza.activity.SplashScreen_MembersInjector;
import com.obsaza.analytics.Analytics;
import com.obsaza.analytics.impl.firebase.FirebaseAnalyticsReporter_Factory;
import com.obsaza.data.provider.DeviceOsVersionDeprecationProvider_Factory;
import com.obsaza.data.provider.SessionManager;
import com.obsaza.data.provider.SessionManager_Factory;
import com.obsaza.data.provider.SessionManager_MembersInjector;
import com.obsaza.data.provider.SignedInAccountInfoProvider;
import com.obsaza.data.provider.SignedInAccountInfoProvider_Factory;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.data.provider.ThemeProvider_Factory;
import com.obsaza.domain.RealtimePersonData;
import com.obsaza.domain.RealtimePersonData_MembersInjector;
import com.obsaza.model.Group;
import com.obsaza.model.Group_MembersInjector;
import com.obsaza.model.Person;
import com.obsaza.model.Person_MembersInjector;
import com.obsaza.mvp.interactor.DeviceOsVersionDeprecationInteractor;
import com.obsaza.sdk.xmpp.JidReader;
import com.obsaza.service.notification.MyFirebaseMessagingService;
import com.obsaza.ui.view.UserSearchAggregationFieldView;
import com.obsaza.util.DatabaseManager;
import com.obsaza.util.OEmbedManager;
import com.obsaza.util.OEmbedManager_Factory;
import com.obsaza.util.OSActivityLifeCycleCallbacks;
import com.obsaza.util.OSActivityLifeCycleCallbacks_Factory;
import com.obsaza.util.UnboundedLogoutProviderImpl;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

/**
 * Holder for the builder and the implementation; callers start from builder().
 */
public final class DaggerObsaZaComponent {
    private DaggerObsaZaComponent() {}

    /**
     * Each call returns an independent builder.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Both module fields start null; the setters overwrite them, and build() verifies them.
     */
    public static final class Builder {
        private ObsaZaModule obsaZaModule;

        private FirebaseModule firebaseModule;

        /**
         * Package-visible constructor that ignores its int argument and delegates to the private
         * one.
         */
        Builder(int i) {
            this();
        }

        private Builder() {
        }

        /**
         * Throws IllegalStateException for the first missing module, ObsaZaModule checked first.
         * Each call creates a separate graph, so a second build yields a second set of singletons.
         */
        public final ObsaZaComponent build() {
            Preconditions.checkBuilderRequirement(obsaZaModule, ObsaZaModule.class);
            Preconditions.checkBuilderRequirement(firebaseModule, FirebaseModule.class);
            return new ObsaZaComponentImpl(obsaZaModule, firebaseModule);
        }

        /**
         * Accepts null; the requirement check happens only in build().
         */
        public final Builder firebaseModule(FirebaseModule firebaseModule) {
            this.firebaseModule = firebaseModule;
            return this;
        }

        /**
         * Accepts null; the requirement check happens only in build().
         */
        public final Builder obsaZaModule(ObsaZaModule obsaZaModule) {
            this.obsaZaModule = obsaZaModule;
            return this;
        }
    }
    /**
     * Owns one memoized provider per binding; the providers here are created in dependency order
     * by the constructor.
     */
    static final class ObsaZaComponentImpl implements ObsaZaComponent {
        private Provider<ApiClient> providesUnauthenticatedApiClientProvider;

        private Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

        private Provider<SignedInAccountInfoProvider> signedInAccountInfoProvider;

        private Provider<Analytics> provideAnalyticsProvider;

        private Provider<ObsaZaSessionHelperInterface> provideObsaZaSessionHelperProvider;

        private Provider<Context> providesApplicationContextProvider;

        private Provider<DatabaseManager> providesDatabaseManagerProvider;

        private Provider<SharedPreferences> providesSharedPreferencesProvider;

        private Provider<SessionManager> sessionManagerProvider;

        private Provider<OSActivityLifeCycleCallbacks> osActivityLifeCycleCallbacksProvider;

        private Provider<PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId>> providesFirebaseRegistrationIdSubjectProvider;

        private Provider<Person.PersonDeserializer> providesPersonDeserializerProvider;

        private Provider<ObjectMapper> providesObjectMapperProvider;

        private Provider<OEmbedManager> oEmbedManagerProvider;

        private Provider<Logout.UnauthenticatedLogoutDelegate> unauthenticatedLogoutDelegateProvider;

        private Provider<ThemeProvider> themeProvider;

        private Provider<UnboundedLogoutProviderImpl> providesUnboundedLogoutProviderImplProvider;

        private Provider<DeviceOsVersionDeprecationInteractor> providesDeviceOsVersionDeprecationInteractorProvider;

        ObsaZaComponentImpl(ObsaZaModule obsaZaModuleParam,
                FirebaseModule firebaseModuleParam) {
            // Wrapping does not invoke the factory, so constructing the component runs no module
            // method; values appear on first get().
            this.providesUnauthenticatedApiClientProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesUnauthenticatedApiClientFactory(obsaZaModuleParam));
            this.firebaseAnalyticsProvider = DoubleCheck.provider(new FirebaseModule_FirebaseAnalyticsFactory(firebaseModuleParam));
            // Shared instance: the analytics reporter, the logout delegate and injected
            // messaging-service dependencies all receive this same provider's value.
            this.signedInAccountInfoProvider = DoubleCheck.provider(SignedInAccountInfoProvider_Factory.getInstance());
            // Left unwrapped, so any caching of the reporter comes only from the memoized
            // analytics provider that consumes it.
            FirebaseAnalyticsReporter_Factory firebaseAnalyticsReporterFactory = new FirebaseAnalyticsReporter_Factory(this.firebaseAnalyticsProvider, this.signedInAccountInfoProvider);
            this.provideAnalyticsProvider = DoubleCheck.provider(new FirebaseModule_ProvideAnalyticsFactory(firebaseModuleParam, firebaseAnalyticsReporterFactory));
            // Needs both the API client and analytics providers, which is why those are assigned
            // on the earlier lines.
            this.provideObsaZaSessionHelperProvider = DoubleCheck.provider(new ObsaZaModule_ProvideObsaZaSessionHelperFactory(obsaZaModuleParam, this.providesUnauthenticatedApiClientProvider, this.provideAnalyticsProvider));
            // Application context used by the database manager, preferences, session manager and
            // logout delegate.
            this.providesApplicationContextProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesApplicationContextFactory(obsaZaModuleParam));
            this.providesDatabaseManagerProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesDatabaseManagerFactory(obsaZaModuleParam, this.providesApplicationContextProvider));
            this.providesSharedPreferencesProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesSharedPreferencesFactory(obsaZaModuleParam, this.providesApplicationContextProvider));
            // Needs the session helper, context and preferences, so it is wired after all three.
            this.sessionManagerProvider = DoubleCheck.provider(new SessionManager_Factory(this.provideObsaZaSessionHelperProvider, this.providesApplicationContextProvider, this.providesSharedPreferencesProvider));
            this.osActivityLifeCycleCallbacksProvider = DoubleCheck.provider(OSActivityLifeCycleCallbacks_Factory.create());
            this.providesFirebaseRegistrationIdSubjectProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesFirebaseRegistrationIdSubjectFactory(obsaZaModuleParam));
            this.providesPersonDeserializerProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesPersonDeserializerFactory(obsaZaModuleParam));
            // Built from the deserializer provider above, so getPersonDeserializer() returns the
            // same deserializer the mapper was given.
            this.providesObjectMapperProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesObjectMapperFactory(obsaZaModuleParam, this.providesPersonDeserializerProvider));
            // Depends on the shared ObjectMapper, so OEmbed handling uses the same mapper
            // configuration as Person and Group.
            this.oEmbedManagerProvider = DoubleCheck.provider(new OEmbedManager_Factory(this.providesObjectMapperProvider));
            // Combines context, preferences, session helper and signed-in account info; all four
            // must already be assigned.
            this.unauthenticatedLogoutDelegateProvider = DoubleCheck.provider(new Logout_UnauthenticatedLogoutDelegate_Factory(this.providesApplicationContextProvider, this.providesSharedPreferencesProvider, this.provideObsaZaSessionHelperProvider, this.signedInAccountInfoProvider));
            this.themeProvider = DoubleCheck.provider(ThemeProvider_Factory.getInstance());
            this.providesUnboundedLogoutProviderImplProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesUnboundedLogoutProviderImplFactory(obsaZaModuleParam));
            // Local because only the deprecation interactor on the next line consumes it; its
            // SharedPreferences is the shared application instance.
            Provider deviceOsVersionDeprecationProviderProvider = DoubleCheck.provider(new DeviceOsVersionDeprecationProvider_Factory(this.providesSharedPreferencesProvider));
            this.providesDeviceOsVersionDeprecationInteractorProvider = DoubleCheck.provider(new ObsaZaModule_ProvidesDeviceOsVersionDeprecationInteractorFactory(obsaZaModuleParam, deviceOsVersionDeprecationProviderProvider));
        }

        @Override
        public final SharedPreferences getSharedPreferences() {
            // Memoized preferences created from the application context on first call.
            return this.providesSharedPreferencesProvider.get();
        }

        @Override
        public final UnboundedLogoutProviderImpl getUnboundedLogoutProviderImpl() {
            return this.providesUnboundedLogoutProviderImplProvider.get();
        }

        @Override
        public final ObjectMapper getObjectMapper() {
            // Memoized mapper; the first call also creates the person deserializer it depends on.
            return this.providesObjectMapperProvider.get();
        }

        @Override
        public final ThemeProvider getThemeProvider() {
            return this.themeProvider.get();
        }

        @Override
        public final void inject(Person person) {
            // The mapper is shared, but a new JidReader is constructed on every call, so two
            // Person objects never share a reader.
            Person_MembersInjector.injectObjectMapper(person, this.providesObjectMapperProvider.get());
            Person_MembersInjector.injectJidReader(person, new JidReader());
        }

        @Override
        public final void inject(NoAccessActivity noAccessActivity) {
            // Same logout implementation instance as RetryActivity and the activity session
            // delegate receive.
            noAccessActivity.logoutProvider = this.providesUnboundedLogoutProviderImplProvider.get();
        }

        @Override
        public final void inject(RetryActivity retryActivity) {
            // Same instance as NoAccessActivity receives.
            retryActivity.logoutProvider = this.providesUnboundedLogoutProviderImplProvider.get();
        }

        public final Analytics getAnalytics() {
            // The first call creates the reporter from FirebaseAnalytics and signed-in account
            // info; later calls reuse it.
            return this.provideAnalyticsProvider.get();
        }

        @Override
        public final Context getContext() {
            return this.providesApplicationContextProvider.get();
        }

        @Override
        public final SignedInAccountInfoProvider getSignedInAccountInfoProvider() {
            return this.signedInAccountInfoProvider.get();
        }

        @Override
        public final void inject(
                DeprecationNoticeActivity deprecationNoticeActivity) {
            // Same interactor SplashScreen and the messaging service dependencies receive.
            deprecationNoticeActivity.deprecationInteractor = this.providesDeviceOsVersionDeprecationInteractorProvider.get();
        }

        @Override
        public final void injectSplashScreen(SplashScreen splashScreen) {
            // Injects three members; the session helper is the same instance used by OSApp and
            // SessionManager.
            SplashScreen_MembersInjector.injectThemeProvider(splashScreen, this.themeProvider.get());
            SplashScreen_MembersInjector.injectSessionHelper(splashScreen, this.provideObsaZaSessionHelperProvider.get());
            SplashScreen_MembersInjector.injectDeprecationInteractor(splashScreen, this.providesDeviceOsVersionDeprecationInteractorProvider.get());
        }

        @Override
        public final void inject(
                MyFirebaseMessagingService.SingletonDependencies singletonDependencies) {
            // Direct field assignment of five memoized values; the registration subject is the
            // same one exposed by getFirebaseRegistrationIdSubject().
            singletonDependencies.deprecationInteractor = this.providesDeviceOsVersionDeprecationInteractorProvider.get();
            singletonDependencies.preferences = this.providesSharedPreferencesProvider.get();
            singletonDependencies.signedInAccountInfoProvider = this.signedInAccountInfoProvider.get();
            singletonDependencies.analytics = this.provideAnalyticsProvider.get();
            singletonDependencies.firebaseRegistrationIdSubject = this.providesFirebaseRegistrationIdSubjectProvider.get();
        }

        public final FirebaseAnalytics getFirebaseAnalytics() {
            return this.firebaseAnalyticsProvider.get();
        }

        public final PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId> getFirebaseRegistrationIdSubject(
                ) {
            // Shared subject: values published here reach every holder of the same instance,
            // including the account component's getter.
            return this.providesFirebaseRegistrationIdSubjectProvider.get();
        }

        @Override
        public final void inject(SessionManager sessionManager) {
            // Only the session helper is set as a member on the passed SessionManager.
            SessionManager_MembersInjector.injectSessionHelper(sessionManager, this.provideObsaZaSessionHelperProvider.get());
            this.providesApplicationContextProvider.get();
            this.providesSharedPreferencesProvider.get();
        }

        @Override
        public final void injectActivitySessionDelegate(
                OSActivity.ActivitySessionDelegate activitySessionDelegate) {
            // Gives each delegate the shared session helper and the unbounded logout
            // implementation.
            OSActivity_ActivitySessionDelegate_MembersInjector.injectSessionHelper(activitySessionDelegate, this.provideObsaZaSessionHelperProvider.get());
            OSActivity_ActivitySessionDelegate_MembersInjector.injectLogoutProvider(activitySessionDelegate, this.providesUnboundedLogoutProviderImplProvider.get());
        }

        @Override
        public final DeviceOsVersionDeprecationInteractor getDeviceOsVersionDeprecationInteractor(
                ) {
            // Memoized, and built from the preferences-backed deprecation provider.
            return this.providesDeviceOsVersionDeprecationInteractorProvider.get();
        }

        public final OEmbedManager getOEmbedManager() {
            return this.oEmbedManagerProvider.get();
        }

        @Override
        public final void inject(Group group) {
            // Same ObjectMapper as Person and RealtimePersonData receive.
            Group_MembersInjector.injectObjectMapper(group, this.providesObjectMapperProvider.get());
        }

        public final OSActivityLifeCycleCallbacks getOSActivityLifeCycleCallbacks() {
            return this.osActivityLifeCycleCallbacksProvider.get();
        }

        @Override
        public final void injectRealtimePersonData(RealtimePersonData realtimePersonData) {
            // Same shared ObjectMapper as Person and Group.
            RealtimePersonData_MembersInjector.injectObjectMapper(realtimePersonData, this.providesObjectMapperProvider.get());
        }

        public final Person.PersonDeserializer getPersonDeserializer() {
            return this.providesPersonDeserializerProvider.get();
        }

        @Override
        public final void injectUserSearchAggregationFieldView(
                UserSearchAggregationFieldView userSearchAggregationFieldView) {
            // Direct field assignment of the memoized ThemeProvider, the same one SplashScreen
            // gets.
            userSearchAggregationFieldView.themeProvider = this.themeProvider.get();
        }

        @Override
        public final ObsaZaSessionHelperInterface getObsaZaSessionHelper() {
            return this.provideObsaZaSessionHelperProvider.get();
        }

        @Override
        public final void inject(OSApp app) {
            // Injects three application-level objects; the database manager is created here on
            // first use if no earlier call asked for it.
            OSApp_MembersInjector.injectActivityLifecycleCallbacks(app, this.osActivityLifeCycleCallbacksProvider.get());
            OSApp_MembersInjector.injectSessionHelper(app, this.provideObsaZaSessionHelperProvider.get());
            OSApp_MembersInjector.injectDatabaseManager(app, this.providesDatabaseManagerProvider.get());
        }

        @Override
        public final Logout.UnauthenticatedLogoutDelegate getUnauthenticatedLogoutDelegate() {
            // Memoized delegate wired in the constructor from context, preferences, session helper
            // and account info.
            return this.unauthenticatedLogoutDelegateProvider.get();
        }

        @Override
        public final void inject(AccountInfoProvisionComponent accountInfoProvisionComponent) {
        }

        @Override
        public final void inject(SessionProductionComponent sessionProductionComponent) {
        }

        public final SessionManager getSessionManager() {
            // The session manager is created from the provider chain built in the constructor, not
            // by the inject(SessionManager) method.
            return this.sessionManagerProvider.get();
        }
    }
}
