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
        ReflectionHelpers.setStaticField(com.obsaza.ui.OrgspanPopup.class, "instance", null);
        ((java.util.Collection<?>) ReflectionHelpers.getStaticField(org.jivesoftware.smack.Connection.class, "connectionEstablishedListeners")).removeIf(listener -> listener instanceof com.obsaza.sdk.xmpp.XmppTransportProvider);
        super.attachBaseContext(base);
    }
}
