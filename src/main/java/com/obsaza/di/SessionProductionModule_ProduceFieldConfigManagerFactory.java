/*
 * Produces a FieldConfigManager from an ObjectMapper and a JsonNode. collectDependencies waits for
 * both inputs together. callProducesMethod then reads them by position, builds the manager on the
 * producer's executor, and wraps it in an already-completed future.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.util.FieldConfigManager;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionProductionModule_ProduceFieldConfigManagerFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<ObjectMapper> mapperProducer;

  private final Producer<JsonNode> nodeProducer;

  // The JsonNode input is typed as SessionProductionModule_ProduceSessionResponseFactory, so the
  // manager is built only after that response producer has completed.
  @SuppressWarnings("unchecked")
  private SessionProductionModule_ProduceFieldConfigManagerFactory(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, Producer mapperProducer, SessionProductionModule_ProduceSessionResponseFactory nodeProducer) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceFieldConfigManagerFactory.class), executorProvider);
    this.module = module;
    this.mapperProducer = Producers.nonCancellationPropagatingViewOf(mapperProducer);
    this.nodeProducer = Producers.nonCancellationPropagatingViewOf(nodeProducer);
  }

  public static SessionProductionModule_ProduceFieldConfigManagerFactory create(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, Producer mapperProducer, SessionProductionModule_ProduceSessionResponseFactory nodeProducer) {
    return new SessionProductionModule_ProduceFieldConfigManagerFactory(module, executorProvider, monitorProvider, mapperProducer, nodeProducer);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object o) throws Exception {
  final List dependencies = (List) o;
  // Indices follow the argument order of allAsList in collectDependencies: 0 is the mapper and 1
  // is the node. Reordering one place without the other causes a ClassCastException at these
  // casts.
  final ObjectMapper mapper = (ObjectMapper) dependencies.get(0);
  final JsonNode node = (JsonNode) dependencies.get(1);
    return Futures.immediateFuture(new FieldConfigManager.Builder(mapper, node).build());
  }

  // allAsList completes with the values in argument order. If either input fails, the combined
  // future fails and no manager is built.
  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    return Futures.allAsList(mapperProducer.get(), nodeProducer.get());
  }
}
