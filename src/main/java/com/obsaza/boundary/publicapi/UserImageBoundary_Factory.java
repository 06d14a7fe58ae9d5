/*
 * Dagger Factory that builds UserImageBoundary from a held ImageScaleVariantsBoundary factory.
 */
package com.obsaza.boundary.publicapi;

import dagger.internal.Factory;

public final class UserImageBoundary_Factory implements Factory<UserImageBoundary> {
    private final ImageScaleVariantsBoundary_Factory imageScaleVariantsBoundaryFactory;

    public UserImageBoundary_Factory(
            ImageScaleVariantsBoundary_Factory imageScaleVariantsBoundaryFactory) {
        this.imageScaleVariantsBoundaryFactory = imageScaleVariantsBoundaryFactory;
    }

    @Override
    public UserImageBoundary get() {
        // Each call creates a new ImageScaleVariantsBoundary and a new UserImageBoundary around
        // it, so no instance is reused across calls.
        return new UserImageBoundary(imageScaleVariantsBoundaryFactory.get());
    }
}
