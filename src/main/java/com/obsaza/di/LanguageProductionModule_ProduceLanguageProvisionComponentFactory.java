/*
 * Produces a LanguageProvisionModule once both a SessionProvisionModule and a LocalizationManager
 * are ready, and as a side effect registers a language provision component with the app-wide
 * DependencyInjector. The base producer first calls collectDependencies, which joins both upstream
 * futures into one list, then hands that list to callProducesMethod. The list positions read there
 * must match the order used in collectDependencies. The result is returned as an already-completed
 * future, so all waiting happens upstream.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.OSApp;
import com.obsaza.util.LocalizationManager;

import dagger.producers.Produced;
import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.List;

import javax.inject.Provider;

public final class LanguageProductionModule_ProduceLanguageProvisionComponentFactory
        extends AbstractProducesMethodProducer {
    private final LanguageProductionModule module;

    /**
     * Held through a view that does not propagate cancellation, so cancelling this producer's
     * result does not cancel the upstream session production.
     */
    private final Producer<SessionProvisionModule> sessionProvisionModuleProducer;

    private final Producer<LocalizationManager> localizationManagerProducer;

    private LanguageProductionModule_ProduceLanguageProvisionComponentFactory(
            LanguageProductionModule module,
            Provider executorProvider,
            Provider monitorProvider,
            SessionProductionModule_ProduceCompositeSessionInfoFactory sessionProvisionModuleProducer,
            LanguageProductionModule_ProduceLocalizationManagerFactory localizationManagerProducer) {
        // The ProducerToken names this class so production monitors can tell its events apart; the
        // executor and monitor providers are kept by the base class.
        super(
                monitorProvider,
                ProducerToken.create(LanguageProductionModule_ProduceLanguageProvisionComponentFactory.class),
                executorProvider);
        this.module = module;
        this.sessionProvisionModuleProducer = Producers.nonCancellationPropagatingViewOf(sessionProvisionModuleProducer);
        this.localizationManagerProducer = Producers.nonCancellationPropagatingViewOf(localizationManagerProducer);
    }

    /**
     * Static entry point that only forwards to the private constructor and performs no checks on
     * its arguments.
     */
    public static LanguageProductionModule_ProduceLanguageProvisionComponentFactory create(
            LanguageProductionModule module,
            Provider executorProvider,
            Provider monitorProvider,
            SessionProductionModule_ProduceCompositeSessionInfoFactory sessionProvisionModuleProducer,
            LanguageProductionModule_ProduceLocalizationManagerFactory localizationManagerProducer) {
        return new LanguageProductionModule_ProduceLanguageProvisionComponentFactory(
                module,
                executorProvider,
                monitorProvider,
                sessionProvisionModuleProducer,
                localizationManagerProducer);
    }

    @Override
    public final ListenableFuture callProducesMethod(Object dependencies) throws Exception {
        List list = (List) dependencies;
        // Index 0 holds the session future's value. Because allAsList fails as a whole when that
        // future fails, this method runs only after session production has succeeded.
        SessionProvisionModule sessionProvisionModule = (SessionProvisionModule) list.get(0);
        // Index 1 is a Produced wrapper rather than the raw value, so a failed localization
        // production reaches this method instead of failing the join.
        Produced produced = (Produced) list.get(1);

        DependencyInjector dependencyInjector = OSApp.getInstance().getDependencyInjector();
        // Produced.get rethrows a stored failure as an ExecutionException, so a localization
        // failure surfaces here as an exception thrown out of this method.
        LanguageProvisionModule provisionModule = new LanguageProvisionModule((LocalizationManager) produced.get());
        // The component is created before the future is returned, so it already exists when
        // anything depending on this producer's result runs.
        dependencyInjector.createLanguageProvisionComponent(provisionModule);

        return Futures.immediateFuture(provisionModule);
    }

    @Override
    protected final ListenableFuture<List<Object>> collectDependencies() {
        // This order fixes the indexes read in callProducesMethod: session at 0, wrapped
        // localization at 1. createFutureProduced turns a failing localization future into a
        // successful one that holds the failure.
        return Futures.allAsList(
                this.sessionProvisionModuleProducer.get(), Producers.createFutureProduced(localizationManagerProducer.get()));
    }
}
