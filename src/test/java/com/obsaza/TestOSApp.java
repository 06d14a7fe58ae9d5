package com.obsaza;

import android.content.Context;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties): Robolectric keeps static fields from one
 * test to the next, where Android would start a new process, so the process-wide session helper is
 * dropped before OSApp sets itself up.
 */
public class TestOSApp extends OSApp {

    @Override
    protected void attachBaseContext(Context base) {
        ReflectionHelpers.setStaticField(ObsaZaSessionHelper.class, "obsaZaSessionHelperInterface", null);
        for (Object l : ((java.util.Set<?>) ReflectionHelpers.getStaticField(org.jivesoftware.smack.Connection.class, "connectionEstablishedListeners")).toArray()) if (l instanceof com.obsaza.sdk.xmpp.XmppTransportProvider) { ReflectionHelpers.callInstanceMethod(l, "releaseResources"); if (ReflectionHelpers.getField(l, "connection") != null) ((org.jivesoftware.smack.Connection) ReflectionHelpers.getField(l, "connection")).disconnect(); }
        ReflectionHelpers.setStaticField(com.obsaza.data.provider.ChatRosterSortPreferenceProvider.class, "instance", null);
        super.attachBaseContext(base);
    }
}
