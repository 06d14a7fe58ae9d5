/*
 * Dagger factory that builds a new GeolocationInteractor on every get call from the current values
 * of its context and model providers, and it keeps no cached instance.
 */
package com.obsaza.service.geolocation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeolocationInteractor_Factory implements Factory<GeolocationInteractor> {
    private final Provider<Context> contextProvider;
    private final Provider<IGeolocationModel> modelProvider;

    public GeolocationInteractor_Factory(Provider<Context> contextProvider, Provider<IGeolocationModel> modelProvider)
    {
        this.contextProvider = contextProvider;
        this.modelProvider = modelProvider;
    }

    @Override
    public GeolocationInteractor get()
    {
        return new GeolocationInteractor(this.contextProvider.get(), this.modelProvider.get());
    }
}
