package com.obsaza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obsaza.OSApp;
import com.obsaza.di.AccountInfoProvisionComponent;
import com.obsaza.service.geolocation.GeolocationManager;

/**
 * Location reporting jobs do not survive a reboot. This receiver is disabled in the manifest;
 * GeolocationInteractor enables it while reporting is on, and after a reboot it schedules the
 * reports again for the signed-in account.
 */
public class BootReceiver extends BroadcastReceiver {
    GeolocationManager geolocationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            return;
        }
        // Built from the previous valid session; null when nobody is signed in.
        AccountInfoProvisionComponent component = OSApp.getInstance().getDependencyInjector().ensureAccountInfoProvisionComponent();
        if (component == null) {
            return;
        }
        component.injectBootReceiver(this);
        // Schedules the jobs again if reporting is enabled and the permission is still granted,
        // otherwise cancels them and switches this receiver off.
        geolocationManager.refreshReporting();
    }
}
