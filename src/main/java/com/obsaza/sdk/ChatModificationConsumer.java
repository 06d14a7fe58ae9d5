/*
 * Serves as the success and error consumer for a modification delegate's group and person loads.
 * Types 0 and 2 receive the loaded Group or Person, and the other types receive the error. The
 * error branches cast the argument to Throwable but pass only the delegate on, so the cause of the
 * failure is not forwarded.
 */
package com.obsaza.sdk;

import com.obsaza.model.Group;
import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;

/**
 * Hands a loaded person or group, or a load failure, to the modification delegate, selected by type.
 */
public final class ChatModificationConsumer implements Consumer {

    public final ChatProvider.ChatModificationDelegate delegate;
    public final int type;

    public ChatModificationConsumer(ChatProvider.ChatModificationDelegate delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final void accept(Object arg) {
        switch (this.type) {
            case 0:
                Group group = (Group) arg;
                ChatProvider.ChatModificationDelegate.onGroupLoaded(this.delegate, group);
                return;
            case 1:
                Throwable throwable = (Throwable) arg;
                ChatProvider.ChatModificationDelegate.onGroupLoadFailed(this.delegate);
                return;
            case 2:
                Person person = (Person) arg;
                ChatProvider.ChatModificationDelegate.onPersonLoaded(this.delegate, person);
                return;
            // Any type other than 0 to 2 is handled as a person load failure.
            default:
                Throwable thrown = (Throwable) arg;
                ChatProvider.ChatModificationDelegate.onPersonLoadFailed(this.delegate);
        }
    }
}
