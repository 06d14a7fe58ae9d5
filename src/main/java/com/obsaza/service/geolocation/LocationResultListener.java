/*
 * Adapter registered as both the success and the failure listener on the fused location task. It
 * forwards a Location, which may be null, to handleLocation and any exception to
 * handleLocationError on the given service.
 */
package com.obsaza.service.geolocation;

import android.location.Location;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class LocationResultListener implements OnSuccessListener, OnFailureListener {
    public final GeolocationReportingService service;

    public LocationResultListener(GeolocationReportingService geolocationReportingService) {
        this.service = geolocationReportingService;
    }

    public void onFailure(Exception exception)
    {
        GeolocationReportingService.handleLocationError(this.service, exception);
    }

    public void onSuccess(Object obj)
    {
        // Only a Location or null can arrive here, since the listener is attached only to
        // getLastLocation.
        GeolocationReportingService.handleLocation(this.service, (Location) obj);
    }
}
