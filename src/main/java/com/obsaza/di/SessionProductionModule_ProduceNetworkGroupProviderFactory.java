/*
 * Produces a NetworkGroupProvider once seven upstream values are ready, including an Android
 * Context, an RxApiRequest.Factory and two PublishSubjects for network request events.
 * collectDependencies starts all seven producers at once and combines them with allAsList.
 * callProducesMethod casts the entries by index. It builds the provider from the context, network
 * helper, request factory, JID reader and the two subjects, and returns it in an already-completed
 * future. One input is the feature toggles producer, so completion also waits for that producer's
 * background load.
 */
package com.obsaza.di;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.sdk.xmpp.JidReader;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionProductionModule_ProduceNetworkGroupProviderFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<Context> contextProducer;

  private final Producer<NetworkHelper> networkHelperProducer;

  private final Producer<RxApiRequest.Factory> requestFactoryProducer;

  private final Producer<JidReader> jidReaderProducer;

  // Holds the subject for in-progress request events. It sits at index 4 in the dependency list
  // and is passed to the provider just before the completed-requests subject at index 5.
  private final Producer<PublishSubject<NetworkRequestInProgressEvent>> inProgressSubjectProducer;

  private final Producer<PublishSubject<NetworkRequestsCompletedEvent>> completedSubjectProducer;

  private final Producer<FeatureTogglesProvider> featureTogglesProducer;

  // The feature toggles input is typed as the concrete
  // SessionProductionModule_ProduceFeatureTogglesProviderFactory. Every other input accepts any
  // Producer.
  @SuppressWarnings("unchecked")
  private SessionProductionModule_ProduceNetworkGroupProviderFactory(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, Producer contextProducer, Producer networkHelperProducer, Producer requestFactoryProducer, Producer jidReaderProducer, Producer inProgressSubjectProducer, Producer completedSubjectProducer, SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer) {
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceNetworkGroupProviderFactory.class), executorProvider);
    this.module = module;
    this.contextProducer = Producers.nonCancellationPropagatingViewOf(contextProducer);
    this.networkHelperProducer = Producers.nonCancellationPropagatingViewOf(networkHelperProducer);
    this.requestFactoryProducer = Producers.nonCancellationPropagatingViewOf(requestFactoryProducer);
    this.jidReaderProducer = Producers.nonCancellationPropagatingViewOf(jidReaderProducer);
    this.inProgressSubjectProducer = Producers.nonCancellationPropagatingViewOf(inProgressSubjectProducer);
    this.completedSubjectProducer = Producers.nonCancellationPropagatingViewOf(completedSubjectProducer);
    this.featureTogglesProducer = Producers.nonCancellationPropagatingViewOf(featureTogglesProducer);
  }

  public static SessionProductionModule_ProduceNetworkGroupProviderFactory create(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, Producer contextProducer, Producer networkHelperProducer, Producer requestFactoryProducer, Producer jidReaderProducer, Producer inProgressSubjectProducer, Producer completedSubjectProducer, SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer) {
    return new SessionProductionModule_ProduceNetworkGroupProviderFactory(module, executorProvider, monitorProvider, contextProducer, networkHelperProducer, requestFactoryProducer, jidReaderProducer, inProgressSubjectProducer, completedSubjectProducer, featureTogglesProducer);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object o) throws Exception {
    // List order follows the allAsList call: context 0, network helper 1, request factory 2, JID
    // reader 3, in-progress subject 4, completed subject 5, feature toggles 6.
    final List dependencies = (List) o;
    final Context context = (Context) dependencies.get(0);
    final NetworkHelper networkHelper = (NetworkHelper) dependencies.get(1);
    final RxApiRequest.Factory requestFactory = (RxApiRequest.Factory) dependencies.get(2);
    final JidReader jidReader = (JidReader) dependencies.get(3);
    // The subject casts are unchecked. Only the PublishSubject class is verified here, so an
    // event-type mismatch would surface later, as a ClassCastException when an event is emitted or
    // consumed.
    final PublishSubject<NetworkRequestInProgressEvent> inProgressSubject = (PublishSubject<NetworkRequestInProgressEvent>) dependencies.get(4);
    final PublishSubject<NetworkRequestsCompletedEvent> completedSubject = (PublishSubject<NetworkRequestsCompletedEvent>) dependencies.get(5);
    final FeatureTogglesProvider featureTogglesProvider = (FeatureTogglesProvider) dependencies.get(6);
    return Futures.immediateFuture(new NetworkGroupProvider(context, networkHelper, requestFactory, jidReader, inProgressSubject,
            completedSubject));
  }

  // If any of the seven futures fails, the combined future fails and no NetworkGroupProvider is
  // built. Cancelling this producer's result does not cancel the upstream producers.
  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    return Futures.allAsList(contextProducer.get(), networkHelperProducer.get(), requestFactoryProducer.get(), jidReaderProducer.get(), inProgressSubjectProducer.get(), completedSubjectProducer.get(), featureTogglesProducer.get());
  }
}
