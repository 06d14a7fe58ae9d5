/*
 * Click listener that sends a tap to one of three ChatFragment actions, chosen by the id fixed at
 * construction: opening the host's right drawer, scrolling to the last message, or toggling the
 * favorite.
 */
package com.obsaza.fragment;

import android.view.View;

import com.obsaza.activity.ChatActivity;

public final class ChatClickListener implements View.OnClickListener {
    public final int $id;
    public final ChatFragment $fragment;

    public ChatClickListener(ChatFragment chatFragment, int n) {
        this.$id = n;
        this.$fragment = chatFragment;
    }

    @Override
    public final void onClick(View view) {
        // Id 0 requires the host to be a ChatActivity. Any id besides 0 and 1 toggles the favorite.
        switch (this.$id) {
            // getActivity() returns null once the fragment is detached, and the call on the cast
            // result would then throw NullPointerException.
            case 0: {
                ((ChatActivity)this.$fragment.getActivity()).openRightDrawer();
                return;
            }
            case 1: {
                ChatFragment.scrollToLastMessage(this.$fragment);
                return;
            }
        }
        ChatFragment.toggleFavorite(this.$fragment);
    }
}
