/*
 * Queued command that deletes one chat's item, keyed by its chat id, from the
 * "orgspan:activeChats" node. removeChatContext enqueues it only for contexts that had a Smack
 * chat object, after cancelling that chat's waiting add or remove.
 */
package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.pubsub.LeafNode;

class RemoveFromActiveChatsRunnable extends XmppTransportProvider.ChatServerCommandQueueManager.ChatServerCommandRunnable
{
    final String chatId;
    final XmppTransportProvider provider;

    RemoveFromActiveChatsRunnable(XmppTransportProvider provider, XmppTransportProvider.ChatServerCommandQueueManager queueManager,
      String chatId)
    {
        queueManager.super();
        this.provider = provider;
        this.chatId = chatId;
    }


    @Override
    public void execute() throws XMPPException
    {
        LeafNode tag = (LeafNode) provider.pubSubManager.getNode("orgspan:activeChats");
        tag.deleteItem(chatId);
    }
}
