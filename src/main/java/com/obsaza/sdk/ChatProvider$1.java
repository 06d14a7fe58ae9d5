package com.obsaza.sdk;

import android.util.Log;

import java.util.ArrayList;

/**
 * The chat cache's person loader: one bulk profile request for a batch of chat JIDs. The loaded
 * persons go into the cache; a failed batch may be asked for again.
 */
final class ChatProvider$1 implements ChatProvider.PersonLoader {

    public final ChatProvider provider;

    ChatProvider$1(ChatProvider provider) {
        this.provider = provider;
    }

    @Override
    public void loadPersons(ArrayList<String> jids) {
        provider.personProfileProvider.getPersonsByJids(jids)
                .subscribe(new ChatPersonLoadConsumer(this, 0), new ChatEventConsumer(0, this, jids));
    }

    static void onLoadFailed(ChatProvider$1 loader, ArrayList<String> jids) {
        Log.w("ChatProvider", "Unable to load persons " + jids);
        ChatProvider.getChatCache(loader.provider).onLoadFailed(jids);
    }
}
