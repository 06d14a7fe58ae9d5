/*
 * Dagger factory that builds SettingsTransformer from an injected ObjectMapper provider.
 */
package com.obsaza.data.transformer;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsTransformer_Factory implements Factory<SettingsTransformer> {
    private final Provider<ObjectMapper> mapperProvider;

    @Override // javax.inject.Provider
    public SettingsTransformer get() {
        return new SettingsTransformer(this.mapperProvider.get());
    }

    public SettingsTransformer_Factory(Provider<ObjectMapper> provider) {
        this.mapperProvider = provider;
    }
}
