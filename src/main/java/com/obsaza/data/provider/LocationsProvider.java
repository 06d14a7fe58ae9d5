package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.model.Location;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleDoFinally;

import java.util.UUID;

public abstract class LocationsProvider extends BaseProvider {
    public LocationsProvider(Context context) {
        super(context);
    }

    /**
     * Returns a location for the given ID, as fetched by the concrete class.
     * @param locationId UUID of the location
     * @return Single object with the Location
     */
    public final synchronized Single<Location> getLocation(final UUID locationId) {
        return loadLocations(locationId);
    }

    protected abstract Single<Location> loadLocations(UUID locationId);
}
