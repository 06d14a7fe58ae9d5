/*
 * Produces the session's FeatureEnablementInformation from five upstream results and starts
 * loading its chat settings in the background. The returned future completes only when that load
 * finishes, successfully or not. Every producer depending on this one, such as the chat-settings
 * producer, therefore sees the information after the load. Along the way it stores the current
 * chat-enabled flag in SharedPreferences under a fixed key.
 */
package com.obsaza.di;

import android.content.SharedPreferences;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.obsaza.authorization.ShiroPermissionsContainer;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.util.FeatureEnablementInformation;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.Completable;
import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceFeatureEnablementInformationFactory extends AbstractProducesMethodProducer {
    private final SessionProductionModule module;

    private final Producer<SignedInPerson> signedInPersonProducer;

    private final Producer<ShiroPermissionsContainer> securityManagerProducer;

    private final Producer<FeatureTogglesProvider> featureTogglesProducer;

    private final Producer<NetworkHelper> networkHelperProducer;

    private final Producer<SharedPreferences> sharedPreferencesProducer;

    private SessionProductionModule_ProduceFeatureEnablementInformationFactory(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            SessionProductionModule_ProduceSignedInPersonFactory signedInPersonProducer,
            SessionProductionModule_ProduceSecurityManagerFactory securityManagerProducer,
            SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer,
            Producer<NetworkHelper> networkHelperProducer,
            Producer<SharedPreferences> sharedPreferencesProducer) {
        super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceFeatureEnablementInformationFactory.class), executorProvider);
        this.module = module;
        this.signedInPersonProducer = Producers.nonCancellationPropagatingViewOf(signedInPersonProducer);
        this.securityManagerProducer = Producers.nonCancellationPropagatingViewOf(securityManagerProducer);
        this.featureTogglesProducer = Producers.nonCancellationPropagatingViewOf(featureTogglesProducer);
        this.networkHelperProducer = Producers.nonCancellationPropagatingViewOf(networkHelperProducer);
        // As with the other dependencies, the view stops a cancellation of this producer from
        // cancelling the upstream SharedPreferences future.
        this.sharedPreferencesProducer = Producers.nonCancellationPropagatingViewOf(sharedPreferencesProducer);
    }

    public static SessionProductionModule_ProduceFeatureEnablementInformationFactory create(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            SessionProductionModule_ProduceSignedInPersonFactory signedInPersonProducer,
            SessionProductionModule_ProduceSecurityManagerFactory securityManagerProducer,
            SessionProductionModule_ProduceFeatureTogglesProviderFactory featureTogglesProducer,
            Producer<NetworkHelper> networkHelperProducer,
            Producer<SharedPreferences> sharedPreferencesProducer) {
        return new SessionProductionModule_ProduceFeatureEnablementInformationFactory(module, executorProvider, monitorProvider, signedInPersonProducer, securityManagerProducer, featureTogglesProducer, networkHelperProducer, sharedPreferencesProducer);
    }

    @Override
    protected ListenableFuture<List<Object>> collectDependencies() {
        // Positions in this list are read back by index in callProducesMethod. Any failed
        // dependency fails the whole list, and this producer with it.
        return Futures.allAsList(signedInPersonProducer.get(), securityManagerProducer.get(), featureTogglesProducer.get(), networkHelperProducer.get(), sharedPreferencesProducer.get());
    }

    @Override
    public ListenableFuture<FeatureEnablementInformation> callProducesMethod(Object dependencies) throws Exception {
        List list = (List) dependencies;
        SignedInPerson signedInPerson = (SignedInPerson) list.get(0);
        ShiroPermissionsContainer shiroPermissionsContainer = (ShiroPermissionsContainer) list.get(1);
        FeatureTogglesProvider featureTogglesProvider = (FeatureTogglesProvider) list.get(2);
        NetworkHelper networkHelper = (NetworkHelper) list.get(3);
        SharedPreferences sharedPreferences = (SharedPreferences) list.get(4);
        // Built from four of the five dependencies; the SharedPreferences are used only below, to
        // record the flag.
        FeatureEnablementInformation information = new FeatureEnablementInformation(signedInPerson, shiroPermissionsContainer, featureTogglesProvider, networkHelper);
        // A pending SettableFuture is returned instead of an immediate one, so completion waits on
        // the completable below.
        SettableFuture future = SettableFuture.create();
        // subscribeOn runs the fetch on the io scheduler and observeOn delivers its end signal on
        // the computation scheduler, so the future is set from a computation thread.
        Completable completable = information.fetchChatSettings().subscribeOn(Schedulers.io()).observeOn(Schedulers.computation());
        // The future resolves with the information once loading ends, whether it succeeded or failed
        completable.subscribe(new CallbackCompletableObserver(throwable -> future.set(information), () -> future.set(information)));
        // The flag is written right after subscribing, without waiting for the fetch, so it holds
        // whatever isChatEnabled returns at that moment. apply updates the in-memory preferences
        // at once and writes to disk asynchronously.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("pref_chat_is_enabled_2", information.isChatEnabled());
        editor.apply();
        // Dependants wait until one of the two callbacks above has set this future. An error also
        // sets the information, so a failed fetch does not fail this producer.
        return future;
    }
}
