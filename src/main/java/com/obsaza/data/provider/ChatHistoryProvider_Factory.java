/*
 * Dagger factory that assembles a ChatHistoryProvider from eight injected dependencies: account
 * info, realtime and chat APIs, a network profile provider, two boundaries, a chat provider and
 * feature enablement information. Each get resolves all eight Providers and passes the results
 * positionally, so the argument order must match that constructor's parameters.
 */
package com.obsaza.data.provider;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.boundary.ChatMessageBoundary;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.RealtimeApi;
import com.obsaza.util.FeatureEnablementInformation;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatHistoryProvider_Factory implements Factory<ChatHistoryProvider> {
    private final Provider<AccountInfo> accountInfoProvider;
    private final Provider<RealtimeApi> realtimeApiProvider;
    /**
     * ChatApi is neither qualified nor imported, so it names the type from this package, not the
     * SDK ChatApi used by the suggestion factory.
     */
    private final Provider<ChatApi> chatApiProvider;
    private final Provider<NetworkPersonProfileProvider> networkPersonProfileProvider;
    private final Provider<ChatMessageBoundary> chatMessageBoundaryProvider;
    private final Provider<UserBoundary.LightweightPersonBoundary> lightweightPersonBoundaryProvider;
    private final Provider<ChatProvider> chatProviderProvider;
    private final Provider<FeatureEnablementInformation> featureEnablementInformationProvider;

    @Override
    public ChatHistoryProvider get() {
        // Nothing is cached here, so each get builds a new ChatHistoryProvider. Any scoping of its
        // dependencies comes from the bindings behind the Providers.
        return new ChatHistoryProvider(accountInfoProvider.get(), realtimeApiProvider.get(), chatApiProvider.get(),
                networkPersonProfileProvider.get(), chatMessageBoundaryProvider.get(),
                lightweightPersonBoundaryProvider.get(), chatProviderProvider.get(),
                featureEnablementInformationProvider.get());
    }

    /**
     * Only stores the Providers. None is resolved until get, so a dependency that fails to build
     * surfaces there rather than when the factory is constructed.
     */
    public ChatHistoryProvider_Factory(Provider<AccountInfo> accountInfoProvider,
            Provider<RealtimeApi> realtimeApiProvider, Provider<ChatApi> chatApiProvider,
            Provider<NetworkPersonProfileProvider> networkPersonProfileProvider,
            Provider<ChatMessageBoundary> chatMessageBoundaryProvider,
            Provider<UserBoundary.LightweightPersonBoundary> lightweightPersonBoundaryProvider,
            Provider<ChatProvider> chatProviderProvider,
            Provider<FeatureEnablementInformation> featureEnablementInformationProvider) {
        this.accountInfoProvider = accountInfoProvider;
        this.realtimeApiProvider = realtimeApiProvider;
        this.chatApiProvider = chatApiProvider;
        this.networkPersonProfileProvider = networkPersonProfileProvider;
        this.chatMessageBoundaryProvider = chatMessageBoundaryProvider;
        this.lightweightPersonBoundaryProvider = lightweightPersonBoundaryProvider;
        this.chatProviderProvider = chatProviderProvider;
        this.featureEnablementInformationProvider = featureEnablementInformationProvider;
    }
}
