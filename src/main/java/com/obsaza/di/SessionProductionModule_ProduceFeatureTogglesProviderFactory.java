/*
 * Builds a FeatureTogglesProvider in the background once a NetworkHelper is available. The
 * producer framework first calls collectDependencies to get the NetworkHelper future, then passes
 * its value to callProducesMethod. That method creates the provider and runs a
 * ProviderCompletionAction on the RxJava io scheduler. It returns a SettableFuture that is still
 * pending, and hands that future to both observer callbacks. Producers that depend on feature
 * toggles therefore wait until that action has finished.
 */
package com.obsaza.di;

import app.callback.CallbackAdapter;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.ProviderCompletionAction;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import io.reactivex.Completable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionProductionModule_ProduceFeatureTogglesProviderFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<NetworkHelper> networkHelperProducer;

  @SuppressWarnings("unchecked")
  private SessionProductionModule_ProduceFeatureTogglesProviderFactory(SessionProductionModule module, Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider, Producer<NetworkHelper> networkHelperProducer) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceFeatureTogglesProviderFactory.class), executorProvider);
    this.module = module;
    // Wrapped so that cancelling this producer's future does not cancel the NetworkHelper
    // computation, which the muted-chats and network-group producers also consume.
    this.networkHelperProducer = Producers.nonCancellationPropagatingViewOf(networkHelperProducer);
  }

  public static SessionProductionModule_ProduceFeatureTogglesProviderFactory create(SessionProductionModule module, Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider, Producer<NetworkHelper> networkHelperProducer) {
    return new SessionProductionModule_ProduceFeatureTogglesProviderFactory(module, executorProvider, monitorProvider, networkHelperProducer);
  }

  // The argument is the value the collectDependencies future resolved to. With a single dependency
  // this is the NetworkHelper itself, not a list.
  @Override
  public final ListenableFuture callProducesMethod(Object o) throws Exception {
    NetworkHelper networkHelper = (NetworkHelper) o;
    // Returned still unset. Callers see a pending future until one of the callbacks below acts on
    // it.
    SettableFuture future = SettableFuture.create();
    FeatureTogglesProvider provider = new FeatureTogglesProvider(networkHelper);
    ProviderCompletionAction loadAction = new ProviderCompletionAction(provider, 0);
    // The action runs on the io scheduler when the Completable is subscribed. Its completion or
    // error signal is then moved to the computation scheduler, so the callbacks run on a
    // computation thread rather than on the producer's executor.
    Completable completable = new CompletableFromAction(loadAction).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
    ResultDeliveryAction onComplete = new ResultDeliveryAction(future, provider, 1);
    // The error callback gets the same future and provider as the completion callback, so both
    // outcomes go through the one future returned below.
    CallbackAdapter onError = new CallbackAdapter(5, future, provider);
    // The observer callbacks resolve the future once the action has run
    completable.subscribe(new CallbackCompletableObserver(onError, onComplete));
    return future;
  }

  // There is only one dependency, so the upstream future is returned directly instead of being
  // combined with allAsList.
  @Override
  protected final ListenableFuture<NetworkHelper> collectDependencies() {
    return networkHelperProducer.get();
  }
}
