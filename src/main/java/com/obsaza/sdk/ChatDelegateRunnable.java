/*
 * Wraps one deferred call as a Runnable, and the int key decides both which operation runs and how
 * the stored target and value are cast. Keys 0 and 1 push one or several participant ids to the
 * chat's information delegate. Keys 2 and 3 act on a message store, and any other key loads
 * history for a placeholder. A key paired with the wrong target or value type is not caught when
 * the object is built; it fails with a ClassCastException only when run is called.
 */
package com.obsaza.sdk;

import com.obsaza.model.ImageUploadChatMessage;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Runs a delegate or store task with a serializable argument, selected by key.
 */

public final class ChatDelegateRunnable implements Runnable {

    /**
     * Held as Serializable, but its real type depends on key: a String for 0, a list of Strings
     * for 1, a DateTime for 2.
     */
    public final Serializable value;
    public final Object target;
    public final int key;

    public ChatDelegateRunnable(Object target, Serializable value, int key) {
        this.key = key;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.key) {
            case 0: {
                ChatProvider.ChatModificationDelegate modDelegate = (ChatProvider.ChatModificationDelegate) this.target;
                // The information delegate is looked up by the chat's jid when run is called, and
                // when none is registered the update is dropped without an error.
                ChatProvider.ChatInformationDelegate infoDelegate = modDelegate.provider.getChatInformationDelegate(modDelegate.getJid());
                if (infoDelegate != null) {
                    infoDelegate.updateParticipant((String) this.value);
                }
                return;
            }
            case 1:
                ArrayList<String> values = (ArrayList<String>) this.value;
                ChatProvider.ChatModificationDelegate delegate = (ChatProvider.ChatModificationDelegate) this.target;
                // Throws NullPointerException on a null target before the loop, so a null target
                // fails even when the list is empty.
                delegate.getClass();
                for (String value : values) {
                    // The lookup repeats for each id, so with ids "a" and "b" and no delegate
                    // registered, both are skipped and nothing is thrown.
                    ChatProvider.ChatInformationDelegate infoDelegate = delegate.provider.getChatInformationDelegate(delegate.getJid());
                    if (infoDelegate != null) {
                        infoDelegate.updateParticipant(value);
                    }
                }
                return;
            case 2:
                DateTime dt = (DateTime) this.value;
                ChatMessageObservableStore.insertTimestampPlaceholder((ChatMessageObservableStore) this.target, dt);
                return;
            case 3:
                ImageUploadChatMessage message = (ImageUploadChatMessage) this.value;
                ChatMessageObservableStore.removeUploadingMessage((ChatMessageObservableStore) this.target, message);
                return;
            // Handles every key other than 0 to 3, negative keys included.
            default:
                ChatProvider.ChatInformationDelegate.loadHistoryForPlaceholder((ChatProvider.ChatInformationDelegate) this.target, (ChatProvider.PlaceholderChatMessage) this.value);

        }
    }
}
