/*
 * Dagger Factory that builds GroupBoundary.GroupRowSearchModelBoundary from a user image boundary.
 */
package com.obsaza.boundary;

import com.obsaza.boundary.publicapi.UserImageBoundary_Factory;

import dagger.internal.Factory;

public final class GroupBoundary_GroupRowSearchModelBoundary_Factory implements Factory<GroupBoundary.GroupRowSearchModelBoundary> {
    @Override
    public GroupBoundary.GroupRowSearchModelBoundary get() {
        // Each call gets a new UserImageBoundary from the held factory and wraps it in a new row
        // search model boundary, so no two instances share an image boundary.
        return new GroupBoundary.GroupRowSearchModelBoundary(userImageBoundaryFactory.get());
    }

    private final UserImageBoundary_Factory userImageBoundaryFactory;

    public GroupBoundary_GroupRowSearchModelBoundary_Factory(UserImageBoundary_Factory userImageBoundaryFactory) {
        this.userImageBoundaryFactory = userImageBoundaryFactory;
    }
}
