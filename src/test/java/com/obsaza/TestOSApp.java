package com.obsaza;

import android.content.Context;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties): Robolectric keeps static fields from one
 * test to the next, where Android would start a new process, so the process-wide session helper,
 * Firebase's apps and Firebase Messaging's token store are dropped before OSApp sets itself up, and
 * so are the chat transports of earlier tests (Smack keeps them as listeners of every new chat
 * connection) and the roster's sort order holder.
 */
public class TestOSApp extends OSApp {

    @Override
    protected void attachBaseContext(Context base) {
        ReflectionHelpers.setStaticField(ObsaZaSessionHelper.class, "obsaZaSessionHelperInterface", null);
        // Earlier tests' chat transports: released, disconnected and no longer told of new connections.
        java.util.Set<?> connectionListeners = ReflectionHelpers.getStaticField(org.jivesoftware.smack.Connection.class, "connectionEstablishedListeners");
        for (Object l : connectionListeners.toArray()) {
            if (l instanceof com.obsaza.sdk.xmpp.XmppTransportProvider) {
                Object connection = ReflectionHelpers.getField(l, "connection");
                if (connection != null) {
                    ReflectionHelpers.callInstanceMethod(l, "releaseResources");
                    ((org.jivesoftware.smack.Connection) connection).disconnect();
                }
                connectionListeners.remove(l);
            }
        }
        ReflectionHelpers.setStaticField(com.obsaza.data.provider.ChatRosterSortPreferenceProvider.class, "instance", null);
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.callStaticMethod(com.google.firebase.messaging.FirebaseMessaging.class, "clearStoreForTest");
        super.attachBaseContext(base);
    }
}
