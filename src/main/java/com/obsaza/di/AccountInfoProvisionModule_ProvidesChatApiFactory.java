/*
 * Builds a Retrofit client for ChatApi for the current account. It takes the account, the JSON
 * mapper and the platform interceptor from their providers, and chains the interceptor and an HTTP
 * logger on an OkHttp client. It then points Retrofit at the account's base URI with the host text
 * rewritten. Responses are decoded by Jackson with the injected mapper, and calls are adapted to
 * RxJava 2 types.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.BuildConfig;
import com.obsaza.api.PlatformApiOkHttpInterceptor;
import com.obsaza.data.provider.ChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

public final class AccountInfoProvisionModule_ProvidesChatApiFactory implements Factory<ChatApi> {
  private final AccountInfoProvisionModule module;
  private final Provider<AccountInfo> accountInfoProvider;
  private final Provider<ObjectMapper> objectMapperProvider;
  private final Provider<PlatformApiOkHttpInterceptor> interceptorProvider;

  public AccountInfoProvisionModule_ProvidesChatApiFactory(AccountInfoProvisionModule module,
      Provider<AccountInfo> accountInfoProvider, Provider<ObjectMapper> objectMapperProvider,
      Provider<PlatformApiOkHttpInterceptor> interceptorProvider) {
    this.module = module;
    this.accountInfoProvider = accountInfoProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public ChatApi get() {
    AccountInfo accountInfo = accountInfoProvider.get();
    ObjectMapper objectMapper = objectMapperProvider.get();
    PlatformApiOkHttpInterceptor interceptor = interceptorProvider.get();
    // Application interceptors run in the order they were added, so the logger sees each request
    // after the platform interceptor has handled it; the log level comes from the build
    // configuration.
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().addInterceptor(interceptor)
        .addInterceptor(new HttpLoggingInterceptor().setLevel(BuildConfig.httpLogLevel));
    // The chat API is served from the "api" host instead of the "apps" host
    String baseUrl = accountInfo.getBaseUri().replace("apps", "api");
    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(objectMapper));
    // Retrofit rejects a base URL whose path does not end in a slash, so the rewritten account URI
    // must keep its trailing slash.
    retrofitBuilder.baseUrl(baseUrl);
    retrofitBuilder.client(clientBuilder.build());
    // Each get builds a new OkHttp client and Retrofit instance; create returns a proxy that
    // implements ChatApi on top of them.
    ChatApi chatApi = retrofitBuilder.build().create(ChatApi.class);
    Preconditions.checkNotNullFromProvides(chatApi);
    return chatApi;
  }
}
