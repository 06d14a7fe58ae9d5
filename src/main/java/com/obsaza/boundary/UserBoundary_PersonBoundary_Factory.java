/*
 * Dagger Factory that builds UserBoundary.PersonBoundary from an image scale variants boundary
 * factory and a Jackson ObjectMapper provider.
 */
package com.obsaza.boundary;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.boundary.publicapi.ImageScaleVariantsBoundary_Factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserBoundary_PersonBoundary_Factory implements Factory<UserBoundary.PersonBoundary> {
    private final ImageScaleVariantsBoundary_Factory imageScaleVariantsBoundaryFactory;

    private final Provider<ObjectMapper> mapperProvider;

    public UserBoundary_PersonBoundary_Factory(
            ImageScaleVariantsBoundary_Factory imageScaleVariantsBoundaryFactory,
            Provider<ObjectMapper> mapperProvider) {
        this.imageScaleVariantsBoundaryFactory = imageScaleVariantsBoundaryFactory;
        this.mapperProvider = mapperProvider;
    }

    @Override
    public UserBoundary.PersonBoundary get() {
        // Arguments go in the order the PersonBoundary constructor takes them, image boundary
        // first and mapper second, and each call creates a new ImageScaleVariantsBoundary from the
        // held factory.
        return new UserBoundary.PersonBoundary(imageScaleVariantsBoundaryFactory.get(), mapperProvider.get());
    }
}
