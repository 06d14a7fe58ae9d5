/*
 * Contract for the account-level injector. It exposes account-bound objects (the AccountInfo, the
 * two network event subjects, the context, the geolocation manager, logout and network helpers,
 * and the JSON mapper). It also performs members-injection into a messaging-service dependency
 * holder, a response deserializer, a boot receiver and a geolocation reporting service. The
 * getters let code that is not itself injected pull the same objects the injected targets receive.
 */
package com.obsaza.di;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.receiver.BootReceiver;
import com.obsaza.service.geolocation.GeolocationManager;
import com.obsaza.service.geolocation.GeolocationReportingService;
import com.obsaza.service.notification.MyFirebaseMessagingService;
import com.obsaza.util.LogoutProvider;

import io.reactivex.subjects.PublishSubject;

public interface AccountInfoProvisionComponent {

    ThemeProvider getThemeProvider();

    // inject calls

    void injectAccountDependencies( MyFirebaseMessagingService.AccountDependencies target );
    /**
     * Each inject method fills only the injectable members of its target and leaves the rest of
     * the object alone.
     */
    void injectAdjacentsResponseDeserializer( NetworkHelper.AdjacentsResponseDeserializer target );
    void injectBootReceiver( BootReceiver target );
    void injectGeolocationReportingService( GeolocationReportingService target );

    /**
     * Members-injection of the session provision component, which has no injected members.
     */
    void inject( SessionProvisionComponent sessionProvisionComponent );

    /**
     * These getters expose the objects the injected targets receive; whether repeated calls return
     * one instance depends on how the implementing component scopes each binding.
     */
    AccountInfo getAccountInfo();
    PublishSubject<NetworkRequestInProgressEvent> getNetworkRequestInProgressEventPublishSubject();
    PublishSubject<NetworkRequestsCompletedEvent> getNetworkRequestsCompletedEventPublishSubject();

    Context getContext();
    GeolocationManager getGeolocationManager();
    LogoutProvider getLogoutProvider();
    NetworkHelper getNetworkHelper();
    NetworkPersonProfileProvider getNetworkPersonProfileProvider();
    ObjectMapper getObjectMapper();
}
