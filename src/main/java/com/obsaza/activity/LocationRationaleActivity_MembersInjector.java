package com.obsaza.activity;

import dagger.MembersInjector;

/**
 * Dagger members injector for LocationRationaleActivity that declares no field setters.
 */
public final class LocationRationaleActivity_MembersInjector implements MembersInjector<LocationRationaleActivity> {

    @Override
    public void injectMembers(LocationRationaleActivity instance) {
        throw null;
    }

}
