/*
 * Routes items from several Rx streams of the chat roster fragment to its handlers, using one
 * consumer instance per stream, with kind picking the handler. Kinds 0 and 1 carry unread counts
 * or their load error. Kinds 2 to 4 ignore the item and only notify the fragment. Kind 5 opens the
 * tapped chat, and every other kind refreshes the chat list.
 */
package com.obsaza.fragment;

import android.content.Intent;
import android.view.View;

import com.obsaza.activity.ChatActivity;
import com.obsaza.domain.ChatRosterUnreadCountsByType;
import com.obsaza.event.ChatRosterChatTappedEvent;
import com.obsaza.sdk.ChatProvider;

import io.reactivex.functions.Consumer;

public final class ChatRosterEventConsumer implements Consumer {

    public final int kind;
    public final ChatRosterFragment fragment;


    public ChatRosterEventConsumer(ChatRosterFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        ChatRosterFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                ChatRosterFragment.onUnreadCountsLoaded(fragment, (ChatRosterUnreadCountsByType) obj);
                return;
            case 1:
                ChatRosterFragment.onUnreadCountsLoadFailed(fragment, (Throwable) obj);
                return;
            case 2:
                ChatRosterFragment.onCountReceived(fragment);
                return;
            case 3:
                ChatRosterFragment.onGlobalUnreadStatusChanged(fragment);
                return;
            case 4:
                ChatRosterFragment.onActiveChatsRefreshed(fragment);
                return;

            case 5:
                // Kind 5 builds an intent for ChatActivity that carries the tapped chat's JID and
                // type as extras.
                ChatRosterChatTappedEvent event = (ChatRosterChatTappedEvent) obj;
                ChatProvider.ChatInformationDelegate chat = event.getChat();
                Intent intent = new Intent(fragment.getContext(), ChatActivity.class);
                intent.putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", chat.getJid());
                intent.putExtra("com.obsaza.intent.extra.CHAT_TYPE", chat.getType());
                View view = fragment.getView();
                // getView is null once the fragment's view is gone; then the ChatRunnable is
                // skipped, but the activity still starts.
                if (view != null) {
                    view.post(new ChatRunnable(chat, 1));
                }
                // The runnable was only posted, so it runs on a later pass of the UI loop, after
                // startActivity has been called here.
                fragment.startActivity(intent);
                return;
            default:
                fragment.onChatsListChanged();
                return;
        }
    }
}
