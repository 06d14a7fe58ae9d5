/*
 * Publishes one chat to the "orgspan:activeChats" pubsub node as a queued command run by the
 * provider's command worker. addToActiveChats enqueues it after cancelling any add or remove still
 * waiting for the same chat.
 */
package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.pubsub.ExtendedItem;
import org.jivesoftware.smackx.pubsub.LeafNode;

class AddToActiveChatsRunnable extends XmppTransportProvider.ChatServerCommandQueueManager.ChatServerCommandRunnable
{
    final XmppTransportProvider.ChatContext context;
    final XmppTransportProvider provider;

    AddToActiveChatsRunnable(XmppTransportProvider provider, XmppTransportProvider.ChatServerCommandQueueManager queueManager,
      XmppTransportProvider.ChatContext context)
    {
        queueManager.super();
        this.provider = provider;
        this.context = context;
    }


    @Override
    public void execute() throws XMPPException
    {
        LeafNode tag = (LeafNode) provider.pubSubManager.getNode("orgspan:activeChats");
        // Single-user contexts are published as "person"; every other context type, rooms
        // included, is published as "room".
        String type = context instanceof XmppTransportProvider.SingleUserChatContext ? "person" : "room";
        ExtendedItem item = new ExtendedItem(context.getChatId(), null, type);
        tag.send(item);
    }
}
