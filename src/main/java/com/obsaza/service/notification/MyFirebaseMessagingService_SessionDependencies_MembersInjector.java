/*
 * Implements Dagger's MembersInjector for the SessionDependencies type nested in
 * MyFirebaseMessagingService, the entry point Dagger calls to populate an existing instance.
 */
package com.obsaza.service.notification;

import dagger.MembersInjector;

public final class MyFirebaseMessagingService_SessionDependencies_MembersInjector implements MembersInjector<MyFirebaseMessagingService.SessionDependencies> {
    @Override
    public final void injectMembers(MyFirebaseMessagingService.SessionDependencies sessionDependencies) {
        throw null;
    }
}
