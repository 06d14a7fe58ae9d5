/*
 * Produces the analytics implementation asynchronously by waiting for the
 * FirebaseAnalyticsReporter producer and then wrapping the reporter in a FirebaseAnalyticsImpl.
 * The base producer class calls collectDependencies first and hands its result to
 * callProducesMethod. It runs on the supplied executor and reports to the monitor under this
 * class's token.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.analytics.impl.firebase.FirebaseAnalyticsImpl;
import com.obsaza.analytics.impl.firebase.FirebaseAnalyticsReporter;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;
import dagger.producers.monitoring.ProductionComponentMonitor;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceAnalyticsFactory extends AbstractProducesMethodProducer {
    private final SessionProductionModule module;
    private final Producer<FirebaseAnalyticsReporter> reporterProducer;

    private SessionProductionModule_ProduceAnalyticsFactory(SessionProductionModule module, Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider, Producer<FirebaseAnalyticsReporter> reporterProvider) {
        super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceAnalyticsFactory.class), executorProvider);
        this.module = module;
        // The non-cancellation-propagating view means cancelling this producer's future does not
        // cancel the reporter's future, which other consumers may share.
        this.reporterProducer = Producers.nonCancellationPropagatingViewOf(reporterProvider);
    }

    @Override
    protected final ListenableFuture<FirebaseAnalyticsReporter> collectDependencies() {
        // The single dependency's future is returned directly, so its value reaches
        // callProducesMethod as the intermediate object.
        return this.reporterProducer.get();
    }

    @Override
    public final ListenableFuture callProducesMethod(Object intermediate) throws Exception {
        FirebaseAnalyticsReporter reporter = (FirebaseAnalyticsReporter) intermediate;
        // Throws if module is null; the module adds nothing else to the result.
        this.module.getClass();
        // The analytics object is built synchronously, so an already-completed future is enough.
        return Futures.immediateFuture(new FirebaseAnalyticsImpl(reporter));
    }

    /**
     * Public entry point, because the constructor is private.
     */
    public static SessionProductionModule_ProduceAnalyticsFactory create(SessionProductionModule module, Provider<Executor> executorProvider, Provider<ProductionComponentMonitor> monitorProvider, Producer<FirebaseAnalyticsReporter> reporterProvider) {
        return new SessionProductionModule_ProduceAnalyticsFactory(module, executorProvider, monitorProvider, reporterProvider);
    }
}
