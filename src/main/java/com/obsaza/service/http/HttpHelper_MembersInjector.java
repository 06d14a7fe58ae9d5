/*
 * Implements Dagger's MembersInjector contract for HttpHelper, the hook Dagger calls to fill an
 * existing instance's injected members.
 */
package com.obsaza.service.http;

import dagger.MembersInjector;

public final class HttpHelper_MembersInjector implements MembersInjector<HttpHelper> {
    @Override
    public final void injectMembers(HttpHelper httpHelper) {
        throw null;
    }
}
