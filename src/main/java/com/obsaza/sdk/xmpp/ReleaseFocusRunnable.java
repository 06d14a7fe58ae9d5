/*
 * Cancels any focus take or release still waiting in the command queue, then queues a single
 * release that deletes this user's item from the "orgspan:focus" node.
 */
package com.obsaza.sdk.xmpp;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.pubsub.LeafNode;

class ReleaseFocusRunnable implements Runnable
{
    XmppTransportProvider provider;

    @Override
    public void run()
    {
        provider.commandQueueManager.removeCommands(null, XmppTransportProvider.ChatServerCommandType.TAKE_FOCUS);
        provider.commandQueueManager.removeCommands(null, XmppTransportProvider.ChatServerCommandType.RELEASE_FOCUS);

        provider.commandQueueManager.enqueue(
          null,
          XmppTransportProvider.ChatServerCommandType.RELEASE_FOCUS,
          provider.commandQueueManager.new ChatServerCommandRunnable()
          {
              @Override
              public void execute() throws XMPPException
              {
                  LeafNode focusNode = (LeafNode) provider.pubSubManager.getNode("orgspan:focus");
                  // The item id is this user's jid, the same id takeFocus publishes under;
                  // clearing lastFocusId lets the next takeFocus send the active conversation
                  // anew, if one is set.
                  focusNode.deleteItem(provider.chatJid);
                  provider.lastFocusId = null;
              }
          });
    }
}
