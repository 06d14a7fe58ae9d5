/*
 * Dagger Factory type declared for PeopleRowSearchModel instances.
 */
package com.obsaza.mvp;

import dagger.internal.Factory;

public final class PeopleRowSearchModel_Factory implements Factory<PeopleRowSearchModel> {

    @Override
    public PeopleRowSearchModel get() {
        throw null;
    }
}
