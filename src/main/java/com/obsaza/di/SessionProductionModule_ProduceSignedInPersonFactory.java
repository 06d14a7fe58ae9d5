/*
 * Produces the signed-in person by requesting the account's profile over the network. Once the
 * account info, network helper and request factory are produced, callProducesMethod builds a
 * profile request from the account GUID, runs it through the factory as an RxJava Single, and
 * returns a SettableFuture. That future stays pending until the Single reports a result or an
 * error, so the producer thread is not blocked while the request is in flight.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.NetworkHelper;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;

import javax.inject.Provider;

@SuppressWarnings({
  "RedundantTypeArguments",
  "unchecked",
  "rawtypes"
})
public final class SessionProductionModule_ProduceSignedInPersonFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<AccountInfo> accountInfo;

  private final Producer<NetworkHelper> networkHelper;

  private final Producer<RxApiRequest.Factory> rxApiRequestFactory;

  private SessionProductionModule_ProduceSignedInPersonFactory(SessionProductionModule module,
      Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider,
      Producer<AccountInfo> accountInfo,
      Producer<NetworkHelper> networkHelper, Producer<RxApiRequest.Factory> rxApiRequestFactory) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceSignedInPersonFactory.class), executorProvider);
    this.module = module;
    this.accountInfo = Producers.nonCancellationPropagatingViewOf(accountInfo);
    this.networkHelper = Producers.nonCancellationPropagatingViewOf(networkHelper);
    this.rxApiRequestFactory = Producers.nonCancellationPropagatingViewOf(rxApiRequestFactory);
  }

  public static SessionProductionModule_ProduceSignedInPersonFactory create(SessionProductionModule module,
      Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider,
      Producer<AccountInfo> accountInfo,
      Producer<NetworkHelper> networkHelper, Producer<RxApiRequest.Factory> rxApiRequestFactory) {
    return new SessionProductionModule_ProduceSignedInPersonFactory(module, executorProvider, monitorProvider, accountInfo, networkHelper, rxApiRequestFactory);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object composite) throws Exception {
    List list = (List) composite;
    AccountInfo info = (AccountInfo) list.get(0);
    NetworkHelper helper = (NetworkHelper) list.get(1);
    RxApiRequest.Factory factory = (RxApiRequest.Factory) list.get(2);
    // Returned to the framework before the request finishes; only the callbacks below complete it,
    // so a Single that never emits leaves every dependant waiting.
    SettableFuture future = SettableFuture.create();
    // UUID.fromString throws IllegalArgumentException for a GUID it cannot parse, which fails
    // production before any request is sent.
    Single single = factory.executeSingle(helper.performProfileRequest(UUID.fromString(info.getGuid())));
    // The request result completes the future on success or error
    SettableFutureConsumer onSuccess = new SettableFutureConsumer(future, 2);
    SettableFutureConsumer onError = new SettableFutureConsumer(future, 3);
    // Subscribing is what starts the request; the observer routes the success value to the first
    // consumer and any error to the second.
    single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
    return future;
  }

  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    // Order fixes indexes 0 to 2 read in callProducesMethod; a failure in any input means the
    // profile request is never made.
    return Futures.allAsList(accountInfo.get(), networkHelper.get(), rxApiRequestFactory.get());
  }
}
