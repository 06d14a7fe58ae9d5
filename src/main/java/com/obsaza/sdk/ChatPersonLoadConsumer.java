/*
 * What context holds depends on type. For 0 it is the object whose provider's chat cache receives
 * each loaded Person, and an empty list leaves the cache unchanged. For any other type it is the
 * ChatMessage whose jid is logged with the load error.
 */
package com.obsaza.sdk;

import android.util.Log;

import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Puts loaded persons into the chat cache, or logs a failed person load, selected by type.
 */
public final class ChatPersonLoadConsumer implements Consumer {

    public final int type;
    public final Object context;

    public ChatPersonLoadConsumer(Object context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final void accept(Object value) {
        switch (this.type) {
            default:
                Throwable throwable = (Throwable) value;
                // The throwable is passed to Log.w, so its stack trace is logged along with the
                // message.
                Log.w("ChatProvider", "addMessage: Unable to load person for chat message " + ((ChatMessage) this.context).getJid(), throwable);
                return;
            case 0:
                List paramPersonList = (List) value;
                ChatProvider$1 provider = (ChatProvider$1) context;
                for (Person person : (List<Person>) paramPersonList) {
                    ChatProvider.getChatCache(provider.provider).updatePerson(person);
                }
        }
    }
}
