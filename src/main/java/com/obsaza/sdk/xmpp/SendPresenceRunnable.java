/*
 * Queued command that sends an already built presence packet over the provider's current
 * connection. sendPresence and sendOutOfOfficePresence remove any SET_PRESENCE command still
 * waiting before they enqueue, so the newest presence replaces an unsent one.
 */
package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.XMPPException;

class SendPresenceRunnable extends XmppTransportProvider.ChatServerCommandQueueManager.ChatServerCommandRunnable
{
    final ExtendedPresence presence;
    final XmppTransportProvider provider;

    SendPresenceRunnable(XmppTransportProvider provider, XmppTransportProvider.ChatServerCommandQueueManager queueManager,
      ExtendedPresence presence)
    {
        queueManager.super();
        this.provider = provider;
        this.presence = presence;
    }


    @Override
    public void execute() throws XMPPException
    {
        provider.connection.sendPacket(presence);
    }
}
