/*
 * Dagger member injector for NoAccessActivity whose injectMembers sets nothing and throws
 * NullPointerException on every call.
 */
package com.obsaza.activity;

import dagger.MembersInjector;

public final class NoAccessActivity_MembersInjector implements MembersInjector<NoAccessActivity> {

    @Override
    public void injectMembers(NoAccessActivity instance) {
        throw new NullPointerException();
    }

}
