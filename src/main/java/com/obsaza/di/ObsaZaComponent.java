/*
 * Declares the application-wide dependency graph. Its getters hand out shared objects such as the
 * JSON mapper, preferences, application context, session helper and logout provider. Its inject
 * methods fill the injectable members of activities, models, services and views that the graph
 * does not construct itself.
 */
package com.obsaza.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.OSApp;
import com.obsaza.activity.DeprecationNoticeActivity;
import com.obsaza.activity.Logout;
import com.obsaza.activity.NoAccessActivity;
import com.obsaza.activity.OSActivity;
import com.obsaza.activity.RetryActivity;
import com.obsaza.activity.SplashScreen;
import com.obsaza.data.provider.SessionManager;
import com.obsaza.data.provider.SignedInAccountInfoProvider;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.domain.RealtimePersonData;
import com.obsaza.model.Group;
import com.obsaza.model.Person;
import com.obsaza.mvp.interactor.DeviceOsVersionDeprecationInteractor;
import com.obsaza.service.notification.MyFirebaseMessagingService;
import com.obsaza.ui.view.UserSearchAggregationFieldView;
import com.obsaza.util.UnboundedLogoutProviderImpl;
import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelperInterface;

public interface ObsaZaComponent {
    Logout.UnauthenticatedLogoutDelegate getUnauthenticatedLogoutDelegate();

    DeviceOsVersionDeprecationInteractor getDeviceOsVersionDeprecationInteractor();

    ObjectMapper getObjectMapper();

    SignedInAccountInfoProvider getSignedInAccountInfoProvider();

    ThemeProvider getThemeProvider();

    SharedPreferences getSharedPreferences();

    Context getContext();

    ObsaZaSessionHelperInterface getObsaZaSessionHelper();

    UnboundedLogoutProviderImpl getUnboundedLogoutProviderImpl();

    /**
     * Members-injection of the child components: they have no injected members, so these inject
     * nothing.
     */
    void inject(AccountInfoProvisionComponent accountInfoProvisionComponent);

    void inject(SessionProductionComponent sessionProductionComponent);

    /**
     * Methods with distinct names play the same role as the inject overloads. Each fills the
     * fields of an instance that already exists, so it must run before those fields are read.
     */
    void injectActivitySessionDelegate(OSActivity.ActivitySessionDelegate tClass);

    void inject(DeprecationNoticeActivity tClass);

    void inject(Group tClass);

    void inject(NoAccessActivity tClass);

    void inject(OSApp tClass);

    void inject(Person tClass);

    void injectRealtimePersonData(RealtimePersonData tClass);

    void inject(RetryActivity tClass);

    void inject(SessionManager tClass);

    /**
     * Injects a holder of dependencies for the messaging service, not the service itself.
     */
    void inject(MyFirebaseMessagingService.SingletonDependencies singletonDependencies);

    void injectSplashScreen(SplashScreen tClass);

    void injectUserSearchAggregationFieldView(UserSearchAggregationFieldView tClass);
}
