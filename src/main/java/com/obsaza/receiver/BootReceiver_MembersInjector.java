/*
 * Sets a BootReceiver's geolocation manager for Dagger; the static helper writes the given
 * GeolocationManager straight into the receiver's field.
 */
package com.obsaza.receiver;

import com.obsaza.service.geolocation.GeolocationManager;

import dagger.MembersInjector;

public final class BootReceiver_MembersInjector implements MembersInjector {

    public static void injectGeolocationManager(BootReceiver instance, GeolocationManager geolocationManager) {
        instance.geolocationManager = geolocationManager;
    }

    @Override
    public final void injectMembers(Object o) {
        BootReceiver bootReceiver = (BootReceiver) o;
        throw null;
    }
}
