/*
 * Loads a Location by id over the network and reports progress on two shared PublishSubjects.
 * loadLocations posts an in-progress event and builds the request through NetworkHelper. It runs
 * the request via RxApiRequest.Factory.executeSingle and, once the returned Single ends in any
 * way, posts a completed event naming this provider.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.R;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.model.Location;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

public class NetworkLocationsProvider extends LocationsProvider {
    private final NetworkHelper networkHelper;
    private final RxApiRequest.Factory requestFactory;
    private final PublishSubject<NetworkRequestInProgressEvent> inProgressSubject;
    private final PublishSubject<NetworkRequestsCompletedEvent> completedSubject;

    public NetworkLocationsProvider(Context application, NetworkHelper networkHelper, RxApiRequest.Factory requestFactory, PublishSubject<NetworkRequestInProgressEvent> inProgressSubject, PublishSubject<NetworkRequestsCompletedEvent> completedSubject) {
        super(application);
        this.networkHelper = networkHelper;
        this.requestFactory = requestFactory;
        this.inProgressSubject = inProgressSubject;
        this.completedSubject = completedSubject;
    }

    @Override
    public final Single<Location> loadLocations(UUID locationId) {
        // The in-progress event is emitted when loadLocations is called, not on subscription, so a
        // Single that is never subscribed leaves no matching completed event.
        final NetworkRequestInProgressEvent inProgressEvent = new NetworkRequestInProgressEvent(getContext().getString(R.string.loading_locations));
        inProgressSubject.onNext(inProgressEvent);

        Single<Location> request = networkHelper.performLocationRequest(locationId);
        // doFinally fires on success, error or disposal, so listeners see a completion for every
        // subscribed request.
        return requestFactory.executeSingle(request).doFinally(() -> notifyRequestsCompleted(this));
    }

    static void notifyRequestsCompleted(NetworkLocationsProvider provider) {
        NetworkRequestsCompletedEvent completedEvent = new NetworkRequestsCompletedEvent(provider);
        provider.completedSubject.onNext(completedEvent);
    }
}
