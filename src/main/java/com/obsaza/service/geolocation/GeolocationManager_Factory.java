/*
 * Dagger factory for GeolocationManager that resolves its three providers on every get call and
 * passes the results to a new instance.
 */
package com.obsaza.service.geolocation;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeolocationManager_Factory implements Factory<GeolocationManager> {
    private final Provider<Context> contextProvider;
    private final Provider<GeolocationInteractor> interactorProvider;
    private final Provider<IGeolocationModel> modelProvider;

    public GeolocationManager_Factory(Provider<Context> contextProvider, Provider<GeolocationInteractor> interactorProvider, Provider<IGeolocationModel> modelProvider)
    {
        this.contextProvider = contextProvider;
        this.interactorProvider = interactorProvider;
        this.modelProvider = modelProvider;
    }

    @Override
    public GeolocationManager get()
    {
        return new GeolocationManager(this.contextProvider.get(), this.interactorProvider.get(), this.modelProvider.get());
    }
}
