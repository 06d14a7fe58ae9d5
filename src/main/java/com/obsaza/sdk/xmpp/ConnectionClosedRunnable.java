/*
 * Tears the provider down on its handler thread after Smack reports the connection closed. It
 * closes the hawk web socket, stops the command worker, detaches chats, releases listeners and
 * drops the connection, then retries only while active and in the foreground.
 */
package com.obsaza.sdk.xmpp;

import com.obsaza.OSApp;

class ConnectionClosedRunnable implements Runnable
{
    final XmppTransportProvider provider;

    ConnectionClosedRunnable(XmppTransportProvider provider)
    {
        this.provider = provider;
    }


    @Override
    public void run()
    {
        provider.hawkDataManager.closeWebSocket();
        provider.commandQueueManager.stopProcessing();
        provider.clearChatContexts();
        provider.releaseResources();
        provider.connection = null;
        if (provider.isActive.get() && OSApp.isForeground())
        {
            //try to reconnect
            provider.handleConnectionFailure();
        }
    }
}
