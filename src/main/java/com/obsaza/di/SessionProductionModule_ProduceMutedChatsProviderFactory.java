/*
 * Produces a MutedChatsProvider from a NetworkHelper, a FeatureTogglesProvider and a
 * SettingsTransformer. collectDependencies waits on all three. callProducesMethod reads them by
 * position and constructs the provider directly, returning an already-completed future. The
 * feature toggles come from SessionProductionModule_ProduceFeatureTogglesProviderFactory, so this
 * producer cannot finish until that producer's background action has settled its future.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.MutedChatsProvider;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.transformer.SettingsTransformer;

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
public final class SessionProductionModule_ProduceMutedChatsProviderFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<NetworkHelper> networkHelperProducer;

  private final Producer<FeatureTogglesProvider> featureTogglesProducer;

  private final Producer<SettingsTransformer> transformerProducer;

  // Here the executor and monitor providers come last in the parameter list, not second and third
  // as in the sibling factories. create forwards them in this same order, so callers must match
  // it.
  @SuppressWarnings("unchecked")
  private SessionProductionModule_ProduceMutedChatsProviderFactory(SessionProductionModule module, SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer, Producer networkHelperProducer, Producer transformerProducer, Provider executorProvider, Provider monitorProvider) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceMutedChatsProviderFactory.class), executorProvider);
    this.module = module;
    this.networkHelperProducer = Producers.nonCancellationPropagatingViewOf(networkHelperProducer);
    this.featureTogglesProducer = Producers.nonCancellationPropagatingViewOf(featureTogglesProducer);
    this.transformerProducer = Producers.nonCancellationPropagatingViewOf(transformerProducer);
  }

  public static SessionProductionModule_ProduceMutedChatsProviderFactory create(SessionProductionModule module, SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer, Producer networkHelperProducer, Producer transformerProducer, Provider executorProvider, Provider monitorProvider) {
    return new SessionProductionModule_ProduceMutedChatsProviderFactory(module, featureTogglesProducer, networkHelperProducer, transformerProducer, executorProvider, monitorProvider);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object o) throws Exception {
    // Positions mirror the allAsList arguments: 0 network helper, 1 feature toggles, 2
    // transformer. If either order changes alone, these casts throw a ClassCastException.
    final List dependencies = (List) o;
    final NetworkHelper networkHelper = (NetworkHelper) dependencies.get(0);
    final FeatureTogglesProvider featureTogglesProvider = (FeatureTogglesProvider) dependencies.get(1);
    final SettingsTransformer transformer = (SettingsTransformer) dependencies.get(2);
    return Futures.immediateFuture(new MutedChatsProvider(networkHelper, featureTogglesProvider, transformer));
  }

  // If any of the three futures fails, the combined future fails and callProducesMethod is not
  // reached. Cancelling this producer leaves the upstream producers running because of their
  // non-cancellation-propagating views.
  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    return Futures.allAsList(networkHelperProducer.get(), featureTogglesProducer.get(), transformerProducer.get());
  }
}
