/*
 * Dagger Factory type declared for GeolocationModel under the dagger.internal Factory interface.
 */
package com.obsaza.service.geolocation;

import dagger.internal.Factory;

public final class GeolocationModel_Factory implements Factory<GeolocationModel> {
    @Override
    public GeolocationModel get()
    {
        throw null;
    }
}
