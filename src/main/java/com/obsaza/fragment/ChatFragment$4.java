/*
 * Handles picks from the quick-reactions strip shown over a long-pressed message. A chosen
 * reaction, or null to clear one, is toggled on that message through the fragment's chat delegate
 * and logged, and then the action mode is finished, which also removes the strip. Choosing other
 * opens an emoji picker for the same message and leaves the mode open.
 */
package com.obsaza.fragment;

import com.obsaza.sdk.ChatMessage;
import com.obsaza.ui.view.reactions.EmojiPickerKt;
import com.obsaza.ui.view.reactions.QuickReaction;
import com.obsaza.ui.view.reactions.QuickReactionsListener;

class ChatFragment$4 implements QuickReactionsListener
{
    final ChatFragment fragment;
    final ChatMessage chatMessage;

    ChatFragment$4(ChatFragment fragment, ChatMessage chatMessage)
    {
        this.fragment = fragment;
        this.chatMessage = chatMessage;
    }

    @Override
    public void onReactionClick(QuickReaction reaction)
    {
        if (reaction != null)
        {
            ChatFragment.getChatInformationDelegate(fragment).toggleReaction(
                    chatMessage,
                    new ChatMessage.Reaction(reaction.getEmoji())
            );

            // Reactions other than these three are toggled without an analytics call, because the
            // switch has no default branch.
            switch (reaction)
            {
                case LIKE -> fragment.analytics.selectLikeReaction();
                case DISLIKE -> fragment.analytics.selectDislikeReaction();
                case LOVE -> fragment.analytics.selectLoveReaction();

            }
        }
        else
        {
            ChatFragment.getChatInformationDelegate(fragment).toggleReaction(chatMessage, null);
            fragment.analytics.removeQuickReaction();
        }

        ChatFragment.getActionMode(fragment).finish();
    }

    @Override
    public void onOtherClick()
    {
        fragment.analytics.selectCustomQuickReaction();
        EmojiPickerKt.showEmojiPicker(fragment, new FragmentCallbackListener(0, this, chatMessage));
    }
}
