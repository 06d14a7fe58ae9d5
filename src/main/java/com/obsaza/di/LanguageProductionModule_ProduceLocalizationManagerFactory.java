/*
 * Produces a LocalizationManager from a language request made through the platform API.
 * collectDependencies joins six upstream futures into one list, and callProducesMethod reads them
 * back by the same positions, so the two orders must stay in step. The method records the app's
 * current language code in SharedPreferences, starts the request on RxJava's io scheduler, and
 * returns a SettableFuture straight away. A success consumer and an error consumer, both given
 * that future, settle it later. Each upstream producer is held through a
 * non-cancellation-propagating view, so cancelling the returned future leaves them running.
 */
package com.obsaza.di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.calsanex.sdk.v2.api.LanguagesApi;
import com.obsaza.R;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.util.FieldConfigManager;
import com.obsaza.util.LocalizationManager;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Provider;

public final class LanguageProductionModule_ProduceLocalizationManagerFactory extends AbstractProducesMethodProducer {
  private final LanguageProductionModule module;

  private final Producer<Context> contextProducer;

  private final Producer<RxApiRequest.Factory> rxApiRequestFactoryProducer;

  private final Producer<LanguagesApi> languagesApiProducer;

  private final Producer<SharedPreferences> sharedPreferencesProducer;

  private final Producer<FieldConfigManager> fieldConfigManagerProducer;

  private final Producer<List<String>> directedSearchFieldPathsProducer;

  /**
   * Private so instances come only through create; every producer argument is wrapped before being
   * stored.
   */
  private LanguageProductionModule_ProduceLocalizationManagerFactory(
      LanguageProductionModule module,
      Provider executorProvider,
      Provider monitorProvider,
      Producer<Context> contextProducer,
      Producer<RxApiRequest.Factory> rxApiRequestFactoryProducer,
      Producer<LanguagesApi> languagesApiProducer,
      Producer<SharedPreferences> sharedPreferencesProducer,
      SessionProductionModule_ProduceFieldConfigManagerFactory fieldConfigManagerProducer,
      SessionProductionModule_ProduceDirectedSearchFieldPathsFactory directedSearchFieldPathsProducer) {
    super(
        monitorProvider,
        ProducerToken.create(LanguageProductionModule_ProduceLocalizationManagerFactory.class),
        executorProvider);
    this.module = module;
    this.contextProducer = Producers.nonCancellationPropagatingViewOf(contextProducer);
    this.rxApiRequestFactoryProducer = Producers.nonCancellationPropagatingViewOf(rxApiRequestFactoryProducer);
    this.languagesApiProducer = Producers.nonCancellationPropagatingViewOf(languagesApiProducer);
    this.sharedPreferencesProducer = Producers.nonCancellationPropagatingViewOf(sharedPreferencesProducer);
    this.fieldConfigManagerProducer = Producers.nonCancellationPropagatingViewOf(fieldConfigManagerProducer);
    this.directedSearchFieldPathsProducer = Producers.nonCancellationPropagatingViewOf(directedSearchFieldPathsProducer);
  }

  public static LanguageProductionModule_ProduceLocalizationManagerFactory create(
      LanguageProductionModule module,
      Provider executorProvider,
      Provider monitorProvider,
      Producer<Context> contextProducer,
      Producer<RxApiRequest.Factory> rxApiRequestFactoryProducer,
      Producer<LanguagesApi> languagesApiProducer,
      Producer<SharedPreferences> sharedPreferencesProducer,
      SessionProductionModule_ProduceFieldConfigManagerFactory fieldConfigManagerProducer,
      SessionProductionModule_ProduceDirectedSearchFieldPathsFactory directedSearchFieldPathsProducer) {
    return new LanguageProductionModule_ProduceLocalizationManagerFactory(
        module,
        executorProvider,
        monitorProvider,
        contextProducer,
        rxApiRequestFactoryProducer,
        languagesApiProducer,
        sharedPreferencesProducer,
        fieldConfigManagerProducer,
        directedSearchFieldPathsProducer);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object dependencies) throws Exception {
    List list = (List) dependencies;
    // Indexes must match collectDependencies, context at 0 through directedSearchFieldPaths at 5;
    // a mismatch fails with ClassCastException when the method runs.
    Context context = (Context) list.get(0);
    RxApiRequest.Factory rxApiRequestFactory = (RxApiRequest.Factory) list.get(1);
    LanguagesApi languagesApi = (LanguagesApi) list.get(2);
    SharedPreferences sharedPreferences = (SharedPreferences) list.get(3);
    FieldConfigManager fieldConfigManager = (FieldConfigManager) list.get(4);
    List<String> directedSearchFieldPaths = (List<String>) list.get(5);

    // Created up front and returned at once; producers that depend on this one wait until it is
    // completed.
    final SettableFuture<LocalizationManager> settableFuture = SettableFuture.create();
    // Taken from the app's string resources, so it follows the resource configuration Android
    // selects for the current locale rather than any stored preference.
    String currentLanguageCode = context.getResources().getString(R.string.language_code);
    // Written before the request starts and whatever its outcome, overwriting the key on every
    // production; apply updates memory at once and writes to disk in the background, so this
    // thread does not wait on storage.
    sharedPreferences.edit().putString("preferredLanguage", currentLanguageCode).apply();
    // The consumers complete the future once the language request finishes
    rxApiRequestFactory.executeSingle(new SingleFromCallable<>(new ApiCallTask(0, languagesApi, currentLanguageCode)))
            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
            .subscribe(new ConsumerSingleObserver<>(new LocalizationManagerConsumer(settableFuture, context, fieldConfigManager, directedSearchFieldPaths), new SettableFutureConsumer(settableFuture, 0)));
    // Both scheduler calls name io, so the subscription and delivery to the consumers run on
    // RxJava io threads rather than the producer executor; returning here does not wait for the
    // request.
    return settableFuture;
  }

  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    // This order fixes the indexes read in callProducesMethod. None of these is wrapped as
    // Produced, so any single failure fails the whole list and callProducesMethod is not called.
    return Futures.allAsList(
        this.contextProducer.get(),
        this.rxApiRequestFactoryProducer.get(),
        this.languagesApiProducer.get(),
        this.sharedPreferencesProducer.get(),
        this.fieldConfigManagerProducer.get(),
        this.directedSearchFieldPathsProducer.get());
  }
}
