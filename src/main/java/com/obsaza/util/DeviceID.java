package com.obsaza.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A stable id for this installation of the app. It names this device to the server: the XMPP
 * resource and the client id of the reported geolocation. A random UUID is made on first use and
 * kept in a preferences file of its own, so it stays the same across restarts and sign-outs.
 */
public final class DeviceID {
    private static final String PREFS_NAME = "com.obsaza.device_id";
    private static final String PREF_DEVICE_ID = "device_id";

    private DeviceID() {
    }

    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(PREF_DEVICE_ID, null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(PREF_DEVICE_ID, deviceId).apply();
        }
        return deviceId;
    }
}
