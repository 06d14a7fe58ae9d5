package com.obsaza;

import android.content.Context;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties): Robolectric keeps static fields from one
 * test to the next, where Android would start a new process, so the process-wide session helper,
 * Firebase's apps and Firebase Messaging's token store are dropped before OSApp sets itself up, and
 * so are the chat transports of earlier tests that Smack keeps as listeners of every new chat connection.
 */
public class TestOSApp extends OSApp {

    @Override
    protected void attachBaseContext(Context base) {
        ReflectionHelpers.setStaticField(ObsaZaSessionHelper.class, "obsaZaSessionHelperInterface", null);
        ((java.util.Set<?>) ReflectionHelpers.getStaticField(org.jivesoftware.smack.Connection.class, "connectionEstablishedListeners")).removeIf(l -> l instanceof com.obsaza.sdk.xmpp.XmppTransportProvider);
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.callStaticMethod(com.google.firebase.messaging.FirebaseMessaging.class, "clearStoreForTest");
        super.attachBaseContext(base);
    }
}
