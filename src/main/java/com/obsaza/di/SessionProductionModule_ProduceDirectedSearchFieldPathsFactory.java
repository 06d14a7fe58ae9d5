/*
 * Turns the session-response JSON into the list of strings found at
 * app.person.directedSearchFieldPaths. It is an asynchronous producer that waits on the
 * session-response producer.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.ArrayList;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceDirectedSearchFieldPathsFactory extends AbstractProducesMethodProducer {
    private final SessionProductionModule module;

    private final Producer<JsonNode> sessionResponseProducer;

    private SessionProductionModule_ProduceDirectedSearchFieldPathsFactory(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            SessionProductionModule_ProduceSessionResponseFactory sessionResponseProducer) {
        super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceDirectedSearchFieldPathsFactory.class), executorProvider);
        this.module = module;
        // The view keeps the shared session-response future running even if this producer is
        // cancelled.
        this.sessionResponseProducer = Producers.nonCancellationPropagatingViewOf(sessionResponseProducer);
    }

    public static SessionProductionModule_ProduceDirectedSearchFieldPathsFactory create(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            SessionProductionModule_ProduceSessionResponseFactory sessionResponseProducer) {
        return new SessionProductionModule_ProduceDirectedSearchFieldPathsFactory(module, executorProvider, monitorProvider, sessionResponseProducer);
    }

    @Override
    protected ListenableFuture<JsonNode> collectDependencies() {
        // The single dependency is returned unwrapped, so callProducesMethod receives the JsonNode
        // itself.
        return sessionResponseProducer.get();
    }

    @Override
    public ListenableFuture callProducesMethod(Object sessionResponse) throws Exception {
        JsonNode node = (JsonNode) sessionResponse;
        ArrayList<String> list = new ArrayList<>();
        // path() does not return null. A missing key at any level gives a missing node whose size
        // is 0, so an absent array yields an empty list rather than an exception.
        JsonNode paths = node.path("app").path("person").path("directedSearchFieldPaths");
        for (int i = 0; i < paths.size(); i++) {
            // Each element is converted with asText. For example, ["a.b", "c"] gives the list a.b,
            // c, and a numeric element 5 becomes "5".
            list.add(paths.get(i).asText());
        }
        return Futures.immediateFuture(list);
    }
}
