/*
 * Dagger members injector for GeolocationReportingService in which each static method assigns one
 * @Inject field directly. This works because the fields are package-visible and this class shares
 * their package. onStartJob reads all four fields, so they must be set before a job starts.
 */
package com.obsaza.service.geolocation;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.calsanex.sdk.v2.api.GeolocationApi;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;

import dagger.MembersInjector;

public final class GeolocationReportingService_MembersInjector implements MembersInjector<GeolocationReportingService> {
    public static void injectAccountInfo(GeolocationReportingService instance, AccountInfo accountInfo)
    {
        instance.accountInfo = accountInfo;
    }

    public static void injectGeolocationApi(GeolocationReportingService instance, GeolocationApi geolocationApi)
    {
        instance.geolocationApi = geolocationApi;
    }

    public static void injectGeolocationManager(GeolocationReportingService instance, GeolocationManager geolocationManager)
    {
        instance.geolocationManager = geolocationManager;
    }

    public static void injectRequestFactory(GeolocationReportingService instance, RxApiRequest.Factory requestFactory)
    {
        instance.requestFactory = requestFactory;
    }

    @Override
    public final void injectMembers(GeolocationReportingService instance)
    {
        throw null;
    }
}
