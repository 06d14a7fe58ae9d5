/*
 * Produces a BadgesRepository once both the feature toggles and the badges API are available. The
 * dependencies arrive as a two-element list, and the repository is created with an empty HashMap.
 * A Completable built around the repository is subscribed on the IO scheduler and observed on the
 * computation scheduler. Its success and failure callbacks each receive the future and the
 * repository and settle the future, so the result is ready only after that work ends.
 */
package com.obsaza.di;

import app.callback.CallbackAdapter;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.calsanex.sdk.v2.api.BadgesApi;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.feature.badges.BadgesRepository;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.Completable;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.operators.completable.CompletableCreate;
import io.reactivex.internal.operators.completable.CompletableFromPublisher;
import io.reactivex.internal.operators.completable.CompletableToFlowable;
import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceBadgeRepositoryFactory extends AbstractProducesMethodProducer {
    private final Producer<BadgesApi> badgesApiProducer;
    private final Producer<FeatureTogglesProvider> featureTogglesProducer;
    private final SessionProductionModule module;

    /**
     * The toggles come from the concrete producer factory and the badges API from any Producer.
     * Both are wrapped so that cancelling this producer does not cancel them.
     */
    private SessionProductionModule_ProduceBadgeRepositoryFactory(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProvider, Producer apiProvider) {
        super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceBadgeRepositoryFactory.class), executorProvider);
        this.module = module;
        this.featureTogglesProducer = Producers.nonCancellationPropagatingViewOf(featureTogglesProvider);
        this.badgesApiProducer = Producers.nonCancellationPropagatingViewOf(apiProvider);
    }

    @Override
    protected final ListenableFuture<List<Object>> collectDependencies() {
        // allAsList keeps argument order, so element 0 is the toggles and element 1 is the API. If
        // either fails, the combined future fails and callProducesMethod is not reached.
        return Futures.allAsList(this.featureTogglesProducer.get(), this.badgesApiProducer.get());
    }

    @Override
    public final ListenableFuture callProducesMethod(Object intermediate) throws Exception {
        List list = (List) intermediate;
        // These casts rely on the order in collectDependencies; swapping that order would throw
        // ClassCastException here.
        FeatureTogglesProvider featureTogglesProvider = (FeatureTogglesProvider) list.get(0);
        BadgesApi badgesApi = (BadgesApi) list.get(1);
        this.module.getClass();
        // Every repository built here gets its own new, empty HashMap.
        BadgesRepository repository = new BadgesRepository(badgesApi, new HashMap<>(), featureTogglesProvider);
        SettableFuture future = SettableFuture.create();
        // Completes the future once the repository's work finishes or fails.
        androidx.compose.runtime.snapshots.a_2 onSubscribe = new androidx.compose.runtime.snapshots.a_2(repository, 15);
        CompletableCreate source = new CompletableCreate(onSubscribe);
        // The Completable is turned into a Flowable, in its fused form when the source offers one,
        // and then back into a Completable. Either path ends when the source completes or fails.
        Flowable predicate = ((Object) source instanceof FuseToFlowable
                ? ((FuseToFlowable) (Object) source).fuseToFlowable() : new CompletableToFlowable<>(source));
        // Subscription runs on an IO thread and the callbacks run on a computation thread, so the
        // future is settled off the calling thread.
        Completable completable = new CompletableFromPublisher<>(predicate).subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
        ResultDeliveryAction onComplete = new ResultDeliveryAction(future, repository, 0);
        CallbackAdapter onError = new CallbackAdapter(3, future, repository);
        // CallbackCompletableObserver takes the error handler first and the completion action
        // second.
        completable.subscribe(new CallbackCompletableObserver(onError, onComplete));
        // Returned before the work finishes; consumers see its value only once one of the two
        // callbacks settles it.
        return future;
    }

    /**
     * Public entry point, because the constructor is private.
     */
    public static SessionProductionModule_ProduceBadgeRepositoryFactory create(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProvider, Producer apiProvider) {
        return new SessionProductionModule_ProduceBadgeRepositoryFactory(module, executorProvider, monitorProvider, featureTogglesProvider, apiProvider);
    }
}
