/*
 * A Dagger factory that builds a new HawkNotificationTopicManager on every get call. It passes the
 * request factory and the notifications API that its two providers return at that moment.
 */
package com.obsaza.sdk.xmpp;

import com.calsanex.sdk.v2.api.NotificationsApi;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HawkNotificationTopicManager_Factory implements Factory<HawkNotificationTopicManager> {
    private final Provider<RxApiRequest.Factory> rxApiRequestsProvider;
    private final Provider<NotificationsApi> notificationsApiProvider;

    @Override
    public HawkNotificationTopicManager get() {
        // Both providers are read again on each call, so each manager gets whatever instances
        // those providers hand out then.
        return new HawkNotificationTopicManager(this.rxApiRequestsProvider.get(), this.notificationsApiProvider.get());
    }

    public HawkNotificationTopicManager_Factory(Provider<RxApiRequest.Factory> rxApiRequestsProvider, Provider<NotificationsApi> notificationsApiProvider) {
        this.rxApiRequestsProvider = rxApiRequestsProvider;
        this.notificationsApiProvider = notificationsApiProvider;
    }
}
