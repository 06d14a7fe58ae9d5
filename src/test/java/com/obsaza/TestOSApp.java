package com.obsaza;

import android.content.Context;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties): Robolectric keeps static fields from one
 * test to the next, where Android would start a new process, so the process-wide session helper,
 * Firebase's apps and Firebase Messaging's token store are dropped before OSApp sets itself up.
 */
public class TestOSApp extends OSApp {

    @Override
    protected void attachBaseContext(Context base) {
        ReflectionHelpers.setStaticField(ObsaZaSessionHelper.class, "obsaZaSessionHelperInterface", null);
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.callStaticMethod(com.google.firebase.messaging.FirebaseMessaging.class, "clearStoreForTest");
        super.attachBaseContext(base);
    }
}
