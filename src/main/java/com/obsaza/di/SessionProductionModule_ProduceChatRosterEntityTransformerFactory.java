/*
 * Supplies a ChatRosterEntityTransformer, built from a JID reader, an object mapper and the
 * feature toggles, to the session's producer graph. collectDependencies combines the three
 * upstream futures. callProducesMethod reads them back by position and returns the transformer in
 * an already-completed future. The roster provider producer in this package consumes this product
 * as one of its dependencies.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.transformer.ChatRosterEntityTransformer;
import com.obsaza.sdk.xmpp.JidReader;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.List;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceChatRosterEntityTransformerFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;
  private final Producer<JidReader> provideJidReaderProvider;
  private final Producer<ObjectMapper> provideObjectMapperProvider;
  private final Producer<FeatureTogglesProvider> produceFeatureTogglesProvider;

  /**
   * Unlike the sibling factories, this constructor takes the executor and monitor providers last,
   * and the feature toggles producer before the other two dependencies. create mirrors that order,
   * and the superclass still receives the monitor provider first and the executor provider last.
   */
  private SessionProductionModule_ProduceChatRosterEntityTransformerFactory(
      SessionProductionModule module,
      SessionProductionModule_ProduceFeatureTogglesProviderFactory produceFeatureTogglesProvider,
      Producer provideJidReaderProvider,
      Producer provideObjectMapperProvider,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider) {
    super(productionComponentMonitorProvider, ProducerToken.create(SessionProductionModule_ProduceChatRosterEntityTransformerFactory.class), productionExecutorProvider);
    this.module = module;
    this.provideJidReaderProvider = Producers.nonCancellationPropagatingViewOf(provideJidReaderProvider);
    this.provideObjectMapperProvider = Producers.nonCancellationPropagatingViewOf(provideObjectMapperProvider);
    this.produceFeatureTogglesProvider = Producers.nonCancellationPropagatingViewOf(produceFeatureTogglesProvider);
  }

  public static SessionProductionModule_ProduceChatRosterEntityTransformerFactory create(
      SessionProductionModule module,
      SessionProductionModule_ProduceFeatureTogglesProviderFactory produceFeatureTogglesProvider,
      Producer provideJidReaderProvider,
      Producer provideObjectMapperProvider,
      Provider productionExecutorProvider,
      Provider productionComponentMonitorProvider) {
    return new SessionProductionModule_ProduceChatRosterEntityTransformerFactory(module, produceFeatureTogglesProvider, provideJidReaderProvider, provideObjectMapperProvider, productionExecutorProvider, productionComponentMonitorProvider);
  }

  // Builds the product from the collected dependencies.
  @Override
  public ListenableFuture callProducesMethod(Object input) throws Exception {
    List args = (List) input;
    // The indices follow the allAsList call below (JID reader, object mapper, feature toggles),
    // not the constructor's parameter order, which puts the feature toggles first.
    com.obsaza.sdk.xmpp.JidReader jidReader = (com.obsaza.sdk.xmpp.JidReader) args.get(0);
    com.fasterxml.jackson.databind.ObjectMapper objectMapper = (com.fasterxml.jackson.databind.ObjectMapper) args.get(1);
    com.obsaza.data.provider.FeatureTogglesProvider featureTogglesProvider = (com.obsaza.data.provider.FeatureTogglesProvider) args.get(2);
    // The transformer is built synchronously on the production executor, so the returned future is
    // already complete.
    return Futures.immediateFuture(new ChatRosterEntityTransformer(jidReader, objectMapper, featureTogglesProvider));
  }

  // Collects the dependencies.
  @Override
  protected ListenableFuture<List<Object>> collectDependencies() {
    // If any of the three futures fails, the combined future fails and no transformer is built.
    return Futures.allAsList(provideJidReaderProvider.get(), provideObjectMapperProvider.get(), produceFeatureTogglesProvider.get());
  }
}
