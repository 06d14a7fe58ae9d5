/*
 * Implements Dagger's MembersInjector for the AccountDependencies type nested in
 * MyFirebaseMessagingService, the entry point Dagger calls to populate an existing instance.
 */
package com.obsaza.service.notification;

import dagger.MembersInjector;

public final class MyFirebaseMessagingService_AccountDependencies_MembersInjector implements MembersInjector<MyFirebaseMessagingService.AccountDependencies> {
    @Override
    public final void injectMembers(MyFirebaseMessagingService.AccountDependencies accountDependencies) {
        throw null;
    }
}
