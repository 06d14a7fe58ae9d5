/*
 * Tracks which chats are muted, loaded from the network settings only if the unread-count toggle
 * is on when this object is constructed. When the toggle is off, the list stays empty and isMuted
 * returns false for every chat.
 */
package com.obsaza.data.provider

import android.util.Log
import com.obsaza.data.transformer.SettingsTransformer
import io.reactivex.schedulers.Schedulers

class MutedChatsProvider(
    networkHelper: NetworkHelper,
    featureTogglesProvider: FeatureTogglesProvider,
    settingsTransformer: SettingsTransformer
) {
    private val mutedChats = mutableListOf<String>()
    init {
        if(featureTogglesProvider.androidUnreadCountSync) {
            networkHelper.settings
                .map(settingsTransformer::getMutedChats)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { jids ->
                        synchronized(mutedChats) {
                            // Each emitted settings value replaces the whole list under one lock,
                            // so isMuted never sees a half-filled list.
                            mutedChats.clear()
                            mutedChats.addAll(jids)
                        }
                    },
                    { error -> Log.e("NetworkFavoritesPeopleProvider", "Failed to fetch muted chats.", error) }
                )
        }
    }

    fun isMuted(jid: String) = synchronized(mutedChats) { mutedChats.contains(jid) }
}
