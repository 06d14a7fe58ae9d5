/*
 * Builds NetworkHelper instances for Dagger from five providers: an ObjectMapper, AccountInfo,
 * RxApiRequest.Factory, PlatformApiOkHttpInterceptor and ChatApi. get() resolves every provider at
 * call time and passes the values, in constructor order, to newInstance. newInstance is the only
 * place the NetworkHelper constructor is invoked. The static create and newInstance methods let
 * generated code build the factory or the helper directly, without going through get().
 */
package com.obsaza.data.provider;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.api.PlatformApiOkHttpInterceptor;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkHelper_Factory implements Factory<NetworkHelper> {
  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<AccountInfo> accountInfoProvider;

  private final Provider<RxApiRequest.Factory> rxApiRequestProvider;

  private final Provider<PlatformApiOkHttpInterceptor> platformApiOkHttpInterceptorProvider;

  private final Provider<ChatApi> chatApiProvider;

  public NetworkHelper_Factory(Provider<ObjectMapper> objectMapperProvider,
      Provider<AccountInfo> accountInfoProvider,
      Provider<RxApiRequest.Factory> rxApiRequestProvider,
      Provider<PlatformApiOkHttpInterceptor> platformApiOkHttpInterceptorProvider,
      Provider<ChatApi> chatApiProvider) {
    this.objectMapperProvider = objectMapperProvider;
    this.accountInfoProvider = accountInfoProvider;
    this.rxApiRequestProvider = rxApiRequestProvider;
    this.platformApiOkHttpInterceptorProvider = platformApiOkHttpInterceptorProvider;
    this.chatApiProvider = chatApiProvider;
  }

  @Override
  public NetworkHelper get() {
    // Each call resolves all five providers afresh and constructs a new NetworkHelper; nothing is
    // cached here, so any single-instance behaviour must come from the scoping of the caller.
    return newInstance(objectMapperProvider.get(), accountInfoProvider.get(), rxApiRequestProvider.get(), platformApiOkHttpInterceptorProvider.get(), chatApiProvider.get());
  }

  public static NetworkHelper_Factory create(Provider<ObjectMapper> objectMapperProvider,
      Provider<AccountInfo> accountInfoProvider,
      Provider<RxApiRequest.Factory> rxApiRequestProvider,
      Provider<PlatformApiOkHttpInterceptor> platformApiOkHttpInterceptorProvider,
      Provider<ChatApi> chatApiProvider) {
    return new NetworkHelper_Factory(objectMapperProvider, accountInfoProvider, rxApiRequestProvider, platformApiOkHttpInterceptorProvider, chatApiProvider);
  }

  public static NetworkHelper newInstance(ObjectMapper objectMapper, AccountInfo accountInfo,
      RxApiRequest.Factory rxApiRequestFactory,
      PlatformApiOkHttpInterceptor platformApiOkHttpInterceptor, ChatApi chatApi) {
    // Kept static so generated components can build a NetworkHelper from values they already hold.
    return new NetworkHelper(objectMapper, accountInfo, rxApiRequestFactory, platformApiOkHttpInterceptor, chatApi);
  }
}
