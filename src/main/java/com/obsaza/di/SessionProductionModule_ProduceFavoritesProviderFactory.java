/*
 * Builds the session's FavoritesProvider once three upstream results are ready: a NetworkHelper,
 * the signed-in person and the feature-toggle provider. collectDependencies starts all three and
 * combines them into one ordered list. callProducesMethod unpacks that list by position and
 * constructs the provider from it.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.SignedInPerson;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import java.util.List;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceFavoritesProviderFactory extends AbstractProducesMethodProducer {
    private final SessionProductionModule module;

    private final Producer<NetworkHelper> networkHelperProducer;

    private final Producer<SignedInPerson> signedInPersonProducer;

    private final Producer<FeatureTogglesProvider> featureTogglesProducer;

    private SessionProductionModule_ProduceFavoritesProviderFactory(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            Producer<NetworkHelper> networkHelperProducer,
            SessionProductionModule_ProduceSignedInPersonFactory signedInPersonProducer,
            SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer) {
        super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceFavoritesProviderFactory.class), executorProvider);
        this.module = module;
        // Each upstream producer is wrapped so that cancelling this factory's future leaves the
        // upstream future running for its other consumers. The signed-in person and feature-toggle
        // producers are shared with other session producers.
        this.networkHelperProducer = Producers.nonCancellationPropagatingViewOf(networkHelperProducer);
        this.signedInPersonProducer = Producers.nonCancellationPropagatingViewOf(signedInPersonProducer);
        this.featureTogglesProducer = Producers.nonCancellationPropagatingViewOf(featureTogglesProducer);
    }

    public static SessionProductionModule_ProduceFavoritesProviderFactory create(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            Producer<NetworkHelper> networkHelperProducer,
            SessionProductionModule_ProduceSignedInPersonFactory signedInPersonProducer,
            SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer) {
        return new SessionProductionModule_ProduceFavoritesProviderFactory(module, executorProvider, monitorProvider, networkHelperProducer, signedInPersonProducer, featureTogglesProducer);
    }

    @Override
    protected ListenableFuture<List<Object>> collectDependencies() {
        // allAsList keeps argument order, so indices 0, 1 and 2 below must match this order. If
        // any of the three fails, the combined future fails and the provider is not built.
        return Futures.allAsList(networkHelperProducer.get(), signedInPersonProducer.get(), featureTogglesProducer.get());
    }

    @Override
    public ListenableFuture<FavoritesProvider> callProducesMethod(Object dependencies) throws Exception {
        List list = (List) dependencies;
        NetworkHelper networkHelper = (NetworkHelper) list.get(0);
        // Unlike the composite session producer, this one receives the signed-in person as a plain
        // value, so a failed sign-in fails this producer before callProducesMethod runs.
        SignedInPerson signedInPerson = (SignedInPerson) list.get(1);
        FeatureTogglesProvider featureTogglesProvider = (FeatureTogglesProvider) list.get(2);
        // The provider receives signedInPerson.get(), the value held by the SignedInPerson, not
        // the wrapper itself. The result is already computed, so it is returned as a completed
        // future.
        return Futures.immediateFuture(new FavoritesProvider(networkHelper, signedInPerson.get(), featureTogglesProvider));
    }
}
