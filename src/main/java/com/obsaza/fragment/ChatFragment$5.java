/*
 * Positions the quick-reactions view after its first layout, when its height is known, and then
 * unregisters itself so it runs only once. The horizontal position is 45% of the root width, and
 * the vertical position is chosen below.
 */
package com.obsaza.fragment;

import android.view.ViewTreeObserver;

class ChatFragment$5 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final ChatFragment fragment;
    final int anchorY;
    final int messageBottom;
    final int rowHeight;

    ChatFragment$5(ChatFragment fragment, int anchorY, int messageBottom, int rowHeight)
    {
        this.fragment = fragment;
        this.anchorY = anchorY;
        this.messageBottom = messageBottom;
        this.rowHeight = rowHeight;
    }

    @Override
    public void onGlobalLayout()
    {
        ChatFragment.getQuickReactionsView(fragment).getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int y;

        // The strip goes above the message if it fits: anchorY 300 with height 120 gives y 180,
        // while anchorY 80 gives -40 and falls through to the later cases.
        if (anchorY - ChatFragment.getQuickReactionsView(fragment).getHeight() >= 0)
        {
            y = anchorY - ChatFragment.getQuickReactionsView(fragment).getHeight();
        }
        else if (messageBottom >= ChatFragment.getRecyclerView(fragment).getBottom())
        {
            y = ChatFragment.getRecyclerView(fragment).getHeight() / 2;
        }
        else
        {
            y = anchorY + rowHeight;
        }
        ChatFragment.getQuickReactionsView(fragment).setY(y);
        ChatFragment.getQuickReactionsView(fragment).setX(ChatFragment.getRootView(fragment).getWidth() * 0.45f);
    }
}
