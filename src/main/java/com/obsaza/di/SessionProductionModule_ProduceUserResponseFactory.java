/*
 * Fetches the current user record with its authorization and geolocation settings expanded and
 * exposes it as a producer result. Once the request factory, users API and geolocation model are
 * produced, callProducesMethod builds the request, wraps the API call in a Single run through the
 * request factory, and returns a SettableFuture. Success and error callbacks complete that future
 * later. The security manager factory takes this producer as its source for the user record.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.calsanex.sdk.v2.api.UsersApi;
import com.calsanex.sdk.v2.api.request.GetUsersMeRequest;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.service.geolocation.IGeolocationModel;

import app.callback.CallbackAdapter;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
  "RedundantTypeArguments",
  "unchecked",
  "rawtypes"
})
public final class SessionProductionModule_ProduceUserResponseFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<RxApiRequest.Factory> rxApiRequestFactory;

  private final Producer<UsersApi> usersApi;

  private final Producer<IGeolocationModel> geolocationModel;

  private SessionProductionModule_ProduceUserResponseFactory(SessionProductionModule module,
      Provider executorProvider,
      Provider monitorProvider, Producer rxApiRequestFactory,
      Producer usersApi,
      SessionProductionModule_ProvidesGeolocationModelFactory geolocationModel) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceUserResponseFactory.class), executorProvider);
    this.module = module;
    this.rxApiRequestFactory = Producers.nonCancellationPropagatingViewOf(rxApiRequestFactory);
    this.usersApi = Producers.nonCancellationPropagatingViewOf(usersApi);
    this.geolocationModel = Producers.nonCancellationPropagatingViewOf(geolocationModel);
  }

  public static SessionProductionModule_ProduceUserResponseFactory create(SessionProductionModule module,
      Provider executorProvider, Provider monitorProvider,
      Producer rxApiRequestFactory, Producer usersApi,
      SessionProductionModule_ProvidesGeolocationModelFactory geolocationModel) {
    return new SessionProductionModule_ProduceUserResponseFactory(module, executorProvider, monitorProvider, rxApiRequestFactory, usersApi, geolocationModel);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object composite) throws Exception {
    List list = (List) composite;
    RxApiRequest.Factory factory = (RxApiRequest.Factory) list.get(0);
    UsersApi api = (UsersApi) list.get(1);
    IGeolocationModel model = (IGeolocationModel) list.get(2);
    GetUsersMeRequest.Builder builder = GetUsersMeRequest.builder();
    // Both expansions are requested in one call; the security manager factory reads the
    // authorization part of the result to build its permissions.
    builder.withExpand(Arrays.asList(new String[]{"authorization", "geolocationsettings"}));
    GetUsersMeRequest request = builder.build();
    SettableFuture future = SettableFuture.create();
    ApiCallTask callable = new ApiCallTask(1, api, request);
    // SingleFromCallable runs the API call only when subscribed, and again for each subscription;
    // observeOn moves both callbacks onto RxJava's computation scheduler.
    Single single = factory.executeSingle(new SingleFromCallable<>(callable)).observeOn(Schedulers.computation());
    // The success path goes through an adapter that also receives the geolocation model and the
    // future, while errors go straight to the future consumer.
    CallbackAdapter onSuccess = new CallbackAdapter(4, model, future);
    SettableFutureConsumer onError = new SettableFutureConsumer(future, 4);
    // Subscribing triggers the call; until one of the callbacks fires, the returned future stays
    // pending.
    single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
    return future;
  }

  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    // Order fixes indexes 0 to 2 read above; a failure in any input means the request is never
    // sent.
    return Futures.allAsList(rxApiRequestFactory.get(), usersApi.get(), geolocationModel.get());
  }
}
