/*
 * Consumer for a ChatParticipantsFragment whose $id picks the handler. Id 0 takes a new chat name
 * String, id 1 a loaded Group, and any other id treats the item as the Throwable of a failed group
 * load.
 */
package com.obsaza.fragment;

import com.obsaza.model.Group;

import io.reactivex.functions.Consumer;

public final class ChatParticipantsConsumer implements Consumer {
    public final int $id;
    public final ChatParticipantsFragment $chatParticipantsFragment;

    public ChatParticipantsConsumer(ChatParticipantsFragment chatParticipantsFragment, int n) {
        this.$id = n;
        this.$chatParticipantsFragment = chatParticipantsFragment;
    }

    @Override
    public final void accept(Object object) {
        switch (this.$id) {
            case 0: {
                ChatParticipantsFragment.onChatNameChanged(this.$chatParticipantsFragment, (String)object);
                return;
            }
            case 1: {
                ChatParticipantsFragment.onGroupLoaded(this.$chatParticipantsFragment, (Group)object);
                return;
            }
        }
        // The default branch casts to Throwable, so an instance with such an id fits an onError
        // slot. Put on a success stream, it would throw ClassCastException.
        ChatParticipantsFragment.onGroupLoadFailed(this.$chatParticipantsFragment, (Throwable)object);
    }
}
