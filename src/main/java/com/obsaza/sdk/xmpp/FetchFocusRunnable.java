/*
 * Queued command that reads the current "orgspan:focus" items and hands them to processFocus,
 * which records the focus holder and takes focus when none is set while the app is in the
 * foreground. fetchFocus enqueues it when a focus item is deleted.
 */
package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.pubsub.LeafNode;

class FetchFocusRunnable extends XmppTransportProvider.ChatServerCommandQueueManager.ChatServerCommandRunnable
{
    final XmppTransportProvider provider;

    FetchFocusRunnable(XmppTransportProvider provider, XmppTransportProvider.ChatServerCommandQueueManager queueManager)
    {
        queueManager.super();
        this.provider = provider;
    }

    @Override
    public void execute() throws XMPPException
    {
        LeafNode focusNode = (LeafNode) provider.pubSubManager.getNode("orgspan:focus");
        provider.processFocus(focusNode.getItems());
    }
}
