/*
 * Dagger factory that builds a new ChatApiDataProvider on each get call. It pulls a context, a
 * NetworkHelper and SharedPreferences from its three injected Providers at that moment.
 */
package com.obsaza.data.provider;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatApiDataProvider_Factory implements Factory<ChatApiDataProvider> {

    private final Provider<Context> contextProvider;
    private final Provider<NetworkHelper> networkHelperProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    @Override
    public ChatApiDataProvider get() {
        // Arguments are fetched only here, in the order context, helper, preferences. Whether each
        // is fresh or shared depends on the binding behind its Provider.
        return new ChatApiDataProvider(contextProvider.get(), networkHelperProvider.get(), sharedPreferencesProvider.get());
    }

    public ChatApiDataProvider_Factory(Provider<Context> contextProvider, Provider<NetworkHelper> networkHelperProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.contextProvider = contextProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }
}
