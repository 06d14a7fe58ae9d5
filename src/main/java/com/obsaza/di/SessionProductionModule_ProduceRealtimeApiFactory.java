/*
 * Builds the Retrofit-backed RealtimeApi client for the session once three asynchronously produced
 * inputs are ready: account info, a Jackson ObjectMapper and the platform OkHttp interceptor. The
 * Dagger producers base class first calls collectDependencies and waits for the combined future,
 * then passes the resulting list to callProducesMethod on the supplied executor. That method wires
 * an OkHttp client and a Retrofit instance from those values and returns the finished API proxy as
 * an already completed future.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.BuildConfig;
import com.obsaza.api.PlatformApiOkHttpInterceptor;
import com.obsaza.sdk.RealtimeApi;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.jackson.JacksonConverterFactory;

@SuppressWarnings({
  "RedundantTypeArguments",
  "unchecked",
  "rawtypes"
})
public final class SessionProductionModule_ProduceRealtimeApiFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<com.ralrito.obsaza.android.session.domain.AccountInfo> accountInfo;

  private final Producer<com.fasterxml.jackson.databind.ObjectMapper> objectMapper;

  private final Producer<PlatformApiOkHttpInterceptor> interceptor;

  private SessionProductionModule_ProduceRealtimeApiFactory(
      SessionProductionModule module,
      Provider<Executor> executorProvider,
      Provider<ProductionComponentMonitor> monitorProvider,
      Producer<AccountInfo> accountInfoProducer,
      Producer<ObjectMapper> objectMapperProducer,
      Producer<PlatformApiOkHttpInterceptor> interceptorProducer) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceRealtimeApiFactory.class), executorProvider);
    this.module = module;
    // Each input is wrapped so that cancelling this producer's wait does not cancel the upstream
    // computation, which other producers may also be waiting on.
    this.accountInfo = Producers.nonCancellationPropagatingViewOf(accountInfoProducer);
    this.objectMapper = Producers.nonCancellationPropagatingViewOf(objectMapperProducer);
    this.interceptor = Producers.nonCancellationPropagatingViewOf(interceptorProducer);
  }

  public static SessionProductionModule_ProduceRealtimeApiFactory create(
      SessionProductionModule module,
      Provider<Executor> executorProvider,
      Provider<ProductionComponentMonitor> monitorProvider,
      Producer<AccountInfo> accountInfoProducer,
      Producer<ObjectMapper> objectMapperProducer,
      Producer<PlatformApiOkHttpInterceptor> interceptorProducer) {
    return new SessionProductionModule_ProduceRealtimeApiFactory(module, executorProvider, monitorProvider, accountInfoProducer, objectMapperProducer, interceptorProducer);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object composite) throws Exception {
    List list = (List) composite;
    AccountInfo info = (AccountInfo) list.get(0);
    ObjectMapper mapper = (ObjectMapper) list.get(1);
    PlatformApiOkHttpInterceptor platformInterceptor = (PlatformApiOkHttpInterceptor) list.get(2);
    // Application interceptors run in the order they are added, so the logging interceptor sees
    // the request after both earlier interceptors have changed it; the log level comes from the
    // build configuration.
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder().addInterceptor(new RealtimeApiInterceptor()).addInterceptor(platformInterceptor)
        .addInterceptor(new HttpLoggingInterceptor().setLevel(BuildConfig.httpLogLevel));
    Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
    retrofitBuilder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(mapper));
    // The base URL is taken from the account, so this client talks to that account's host;
    // Retrofit refuses to build without a base URL.
    retrofitBuilder.baseUrl(info.getBaseUri());
    retrofitBuilder.client(clientBuilder.build());
    // All the work above is synchronous, so the proxy that Retrofit creates for the RealtimeApi
    // interface is returned in an already completed future.
    return Futures.immediateFuture((RealtimeApi) retrofitBuilder.build().create(RealtimeApi.class));
  }

  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    // allAsList keeps input order, so indexes 0, 1 and 2 in callProducesMethod must match this
    // argument order; if any input fails, the list fails and callProducesMethod is never called.
    return Futures.allAsList(accountInfo.get(), objectMapper.get(), interceptor.get());
  }
}
