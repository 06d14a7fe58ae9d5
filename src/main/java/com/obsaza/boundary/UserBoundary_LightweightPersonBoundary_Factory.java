/*
 * Dagger Factory that builds UserBoundary.LightweightPersonBoundary from a Jackson ObjectMapper
 * provider and a user image boundary factory.
 */
package com.obsaza.boundary;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.boundary.publicapi.UserImageBoundary_Factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserBoundary_LightweightPersonBoundary_Factory implements Factory<UserBoundary.LightweightPersonBoundary> {
    @Override
    public UserBoundary.LightweightPersonBoundary get() {
        // Each call reads the mapper from its Provider and builds a fresh UserImageBoundary, whose
        // own factory makes a fresh ImageScaleVariantsBoundary, then passes both in constructor
        // order.
        return new UserBoundary.LightweightPersonBoundary(mapperProvider.get(), userImageBoundaryFactory.get());
    }

    private final Provider<ObjectMapper> mapperProvider;

    private final UserImageBoundary_Factory userImageBoundaryFactory;

    public UserBoundary_LightweightPersonBoundary_Factory(Provider<ObjectMapper> mapperProvider,
                                                          UserImageBoundary_Factory userImageBoundaryFactory) {
        this.mapperProvider = mapperProvider;
        this.userImageBoundaryFactory = userImageBoundaryFactory;
    }
}
