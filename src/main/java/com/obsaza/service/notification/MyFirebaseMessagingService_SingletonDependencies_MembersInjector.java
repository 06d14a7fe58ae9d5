/*
 * Implements Dagger's MembersInjector for the SingletonDependencies type nested in
 * MyFirebaseMessagingService, the entry point Dagger calls to populate an existing instance's
 * members.
 */
package com.obsaza.service.notification;

import dagger.MembersInjector;

public final class MyFirebaseMessagingService_SingletonDependencies_MembersInjector implements MembersInjector<MyFirebaseMessagingService.SingletonDependencies> {
    @Override
    public final void injectMembers(MyFirebaseMessagingService.SingletonDependencies singletonDependencies) {
        throw null;
    }
}
