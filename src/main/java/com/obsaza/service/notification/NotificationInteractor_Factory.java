/*
 * Dagger factory that builds a NotificationInteractor from five Providers it keeps from
 * construction. The constructor takes the providers in the order context, preferences, analytics,
 * object mapper, image pipeline, and get() passes the resolved values to NotificationInteractor in
 * that same order. The providers are only asked for values when get() runs, not when the factory
 * is created.
 */
package com.obsaza.service.notification;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.analytics.Analytics;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationInteractor_Factory implements Factory<NotificationInteractor> {
    private final Provider<Analytics> analyticsProvider;
    private final Provider<Context> contextProvider;
    private final Provider<ImagePipeline> imagePipelineProvider;
    private final Provider<ObjectMapper> objectMapperProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    @Override
    public NotificationInteractor get() {
        // Each call constructs a new NotificationInteractor, so two get() calls never return the
        // same instance.
        return new NotificationInteractor(this.contextProvider.get(), this.preferencesProvider.get(), this.analyticsProvider.get(), this.objectMapperProvider.get(), this.imagePipelineProvider.get());
    }

    public NotificationInteractor_Factory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider, Provider<Analytics> analyticsProvider, Provider<ObjectMapper> objectMapperProvider, Provider<ImagePipeline> imagePipelineProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.analyticsProvider = analyticsProvider;
        this.objectMapperProvider = objectMapperProvider;
        this.imagePipelineProvider = imagePipelineProvider;
    }
}
