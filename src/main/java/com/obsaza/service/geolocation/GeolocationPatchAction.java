/*
 * Single source that sends one geolocation patch for a user and device when subscribed and emits
 * the API result or the exception. The call runs synchronously on the subscribing thread, which
 * the reporting service moves to the io scheduler.
 */
package com.obsaza.service.geolocation;

import com.calsanex.sdk.v2.model.Geolocation;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class GeolocationPatchAction implements SingleOnSubscribe {
    public final GeolocationReportingService service;

    public GeolocationPatchAction(GeolocationReportingService geolocationReportingService, String str, String str2, Geolocation geolocation)
    {
        this.service = geolocationReportingService;
        this.guid = str;
        this.deviceId = str2;
        this.geolocation = geolocation;
    }

    public final String guid;
    public final String deviceId;
    public final Geolocation geolocation;

    public final void subscribe(SingleEmitter singleEmitter)
    {
        try
        {
            // Any exception from the API call goes to onError instead of propagating out of
            // subscribe.
            singleEmitter.onSuccess(this.service.geolocationApi.patchUserGeolocation(this.guid, this.deviceId, this.geolocation));
        } catch (Exception exception)
        {
            singleEmitter.onError(exception);
        }
    }
}
