/*
 * Supplies the session's ChatSettings as an asynchronous producer. It waits for the
 * FeatureEnablementInformation producer and then reads the settings from that object. That
 * dependency's future completes only after its chat-settings fetch has ended, whether it succeeded
 * or failed, so the value read here always comes after the fetch.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.util.FeatureEnablementInformation;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import javax.inject.Provider;

public final class SessionProductionModule_ProduceChatSettingsFactory extends AbstractProducesMethodProducer {
    private final SessionProductionModule module;

    private final Producer<FeatureEnablementInformation> featureEnablementInformationProducer;

    private SessionProductionModule_ProduceChatSettingsFactory(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            SessionProductionModule_ProduceFeatureEnablementInformationFactory featureEnablementInformationProducer) {
        super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceChatSettingsFactory.class), executorProvider);
        this.module = module;
        // Wrapped so that cancelling this producer's future does not cancel the upstream future,
        // which other producers, such as the composite session producer, also wait on.
        this.featureEnablementInformationProducer = Producers.nonCancellationPropagatingViewOf(featureEnablementInformationProducer);
    }

    public static SessionProductionModule_ProduceChatSettingsFactory create(SessionProductionModule module,
            Provider executorProvider, Provider monitorProvider,
            SessionProductionModule_ProduceFeatureEnablementInformationFactory featureEnablementInformationProducer) {
        return new SessionProductionModule_ProduceChatSettingsFactory(module, executorProvider, monitorProvider, featureEnablementInformationProducer);
    }

    @Override
    protected ListenableFuture<FeatureEnablementInformation> collectDependencies() {
        // The single dependency is returned as is, so the value passed to callProducesMethod is
        // the FeatureEnablementInformation itself, not a list.
        return featureEnablementInformationProducer.get();
    }

    @Override
    public ListenableFuture callProducesMethod(Object featureEnablementInformation) throws Exception {
        FeatureEnablementInformation information = (FeatureEnablementInformation) featureEnablementInformation;
        // The settings are returned as an already completed future, so an exception thrown by
        // getChatSettings fails this producer's result.
        return Futures.immediateFuture(information.getChatSettings());
    }
}
