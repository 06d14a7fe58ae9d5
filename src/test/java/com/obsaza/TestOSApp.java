package com.obsaza;

import android.content.Context;

import com.ralrito.obsaza.android.session.authenticator.ObsaZaSessionHelper;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app as each test starts it (robolectric.properties): Robolectric keeps static fields and the
 * last test's app from one test to the next, where Android would start a new process. So before
 * OSApp sets itself up, the last app's session parts are released, its chat transports (Smack keeps
 * them as listeners of every new chat connection) are disconnected and dropped, and the process-wide
 * singletons are cleared: the session helper, the popup, the roster's sort order holder, Firebase's
 * apps and Firebase Messaging's token store.
 */
public class TestOSApp extends OSApp {

    @Override
    protected void attachBaseContext(Context base) {
        try {
            if (OSApp.instance != null) OSApp.instance.getDependencyInjector().releaseAll();
        } catch (RuntimeException lastAppAlreadyDown) {
            // The last app's parts may be half gone; nothing of it is used again.
        }
        java.util.Set<?> connectionListeners = ReflectionHelpers.getStaticField(org.jivesoftware.smack.Connection.class, "connectionEstablishedListeners");
        for (Object l : connectionListeners.toArray()) {
            if (l instanceof com.obsaza.sdk.xmpp.XmppTransportProvider) {
                connectionListeners.remove(l);
                try {
                    Object connection = ReflectionHelpers.getField(l, "connection");
                    if (connection != null) {
                        ReflectionHelpers.callInstanceMethod(l, "releaseResources");
                        // Smack closes its reader before its socket, so a reader that the server no
                        // longer answers would hold this thread; the close gets 5 s on its own.
                        Thread closer = new Thread(((org.jivesoftware.smack.Connection) connection)::disconnect);
                        closer.setDaemon(true);
                        closer.start();
                        closer.join(5000);
                    }
                } catch (RuntimeException | InterruptedException lastTransportAlreadyDown) {
                    // Its connection went on another thread meanwhile.
                }
            }
        }
        ReflectionHelpers.setStaticField(ObsaZaSessionHelper.class, "obsaZaSessionHelperInterface", null);
        ReflectionHelpers.setStaticField(com.obsaza.ui.OrgspanPopup.class, "instance", null);
        ReflectionHelpers.setStaticField(com.obsaza.data.provider.ChatRosterSortPreferenceProvider.class, "instance", null);
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        ReflectionHelpers.callStaticMethod(com.google.firebase.messaging.FirebaseMessaging.class, "clearStoreForTest");
        // Fresco keeps fetched images in native memory, whose JNI library a JVM lacks: the image
        // pipeline is set up once on the Java heap, around the app's own network fetcher, and
        // kept when the app sets Fresco up.
        if (!com.facebook.imagepipeline.core.ImagePipelineFactory.hasBeenInitialized()) {
            com.facebook.imagepipeline.core.ImagePipelineFactory.initialize(
                com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(base)
                    .setNetworkFetcher(ReflectionHelpers.getStaticField(com.obsaza.ui.image.FrescoManager.class, "networkFetcher"))
                    .setMemoryChunkType(com.facebook.imagepipeline.core.MemoryChunkType.BUFFER_MEMORY)
                    .setImageTranscoderType(com.facebook.imagepipeline.core.ImageTranscoderType.JAVA_TRANSCODER)
                    .build());
            com.facebook.imagepipeline.core.ImagePipelineFactory.forceSingleInstance();
        }
        super.attachBaseContext(base);
    }
}
