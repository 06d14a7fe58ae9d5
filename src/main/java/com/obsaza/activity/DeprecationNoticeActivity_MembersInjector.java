package com.obsaza.activity;

import dagger.MembersInjector;

/**
 * Dagger members injector for DeprecationNoticeActivity that declares no field setters.
 */
public final class DeprecationNoticeActivity_MembersInjector implements MembersInjector<DeprecationNoticeActivity> {

    @Override
    public void injectMembers(DeprecationNoticeActivity instance) {
        throw null;
    }

}
