/*
 * Runnable that hands one chat message to the matching processor when it runs, so that processing
 * can be queued onto another thread.
 */
package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.packet.Message;

public final class MessageDispatchTask implements Runnable
{
    public final int mode;
    public final XmppTransportProvider.ChatContext chatContext;
    public final Message message;

    public MessageDispatchTask(XmppTransportProvider.ChatContext pChatContext, Message pMessage, int mode)
    {
        this.mode = mode;
        chatContext = pChatContext;
        message = pMessage;
    }

    @Override
    public final void run()
    {
        // Mode 0 goes to the multi-user chat handler and any other value goes to the single-user
        // delegate, so the context must be of the matching subtype or the cast throws
        // ClassCastException.
        switch (mode)
        {
            case 0:
                XmppTransportProvider.MultiUserChatContext.processMessage((XmppTransportProvider.MultiUserChatContext) chatContext, message);
                break;
            default:
                ((XmppTransportProvider.SingleUserChatContext) chatContext).getChatModificationDelegate().processMessage(message);
                break;
        }
    }
}
