/*
 * Creates a DeviceOsVersionDeprecationInteractor from the running device's API level and the
 * deprecation provider, so the interactor receives both values together.
 */
package com.obsaza.di;

import android.os.Build;

import com.obsaza.data.provider.DeviceOsVersionDeprecationProvider;
import com.obsaza.mvp.interactor.DeviceOsVersionDeprecationInteractor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObsaZaModule_ProvidesDeviceOsVersionDeprecationInteractorFactory implements Factory<DeviceOsVersionDeprecationInteractor> {
    private final ObsaZaModule module;
    private final Provider<DeviceOsVersionDeprecationProvider> providerProvider;

    @Override
    public DeviceOsVersionDeprecationInteractor get() {
        DeviceOsVersionDeprecationProvider deviceOsVersionDeprecationProvider = this.providerProvider.get();
        // Throws NullPointerException if module is null.
        this.module.getClass();
        // SDK_INT is read on every get(), for example 29 on an Android 10 device, and every call
        // returns a new interactor.
        return new DeviceOsVersionDeprecationInteractor(Build.VERSION.SDK_INT, deviceOsVersionDeprecationProvider);
    }

    public ObsaZaModule_ProvidesDeviceOsVersionDeprecationInteractorFactory(ObsaZaModule module, Provider<DeviceOsVersionDeprecationProvider> provider) {
        this.module = module;
        this.providerProvider = provider;
    }
}
