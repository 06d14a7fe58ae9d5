/*
 * Handles one of two tasks, and type is fixed by the constructor that built the object, so it is
 * only ever 0 or 1. Type 0 receives a loaded Person, converts the stored smack ChatState to the
 * provider's own state, and publishes a ChatStatusChangedEvent on the information delegate's
 * subject. Type 1 receives an upload error and reports it together with the stored image message
 * and chat message.
 */
package com.obsaza.sdk;

import com.obsaza.boundary.ChatStateBoundary;
import com.obsaza.model.ImageUploadChatMessage;
import com.obsaza.model.LightweightPerson;
import com.obsaza.model.Person;
import com.obsaza.sdk.event.ChatStatusChangedEvent;

import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.io.Serializable;

import org.jivesoftware.smackx.ChatState;

/**
 * Publishes a chat state change for a loaded person, or reports a failed image upload, selected by type.
 */
public final class ChatStatusConsumer implements Consumer {

    /**
     * Holds the image upload message for type 1 and the modification delegate for type 0.
     */
    public final Object target;
    /**
     * Holds the chat message for type 1 and the smack ChatState for type 0.
     */
    public final Serializable value;
    public final ChatProvider.ChatInformationDelegate delegate;
    public final int type;

    public ChatStatusConsumer(ChatProvider.ChatInformationDelegate delegate, ImageUploadChatMessage message, ChatMessage chatMessage) {
        this.type = 1;
        this.delegate = delegate;
        this.target = message;
        this.value = chatMessage;
    }

    public ChatStatusConsumer(ChatProvider.ChatModificationDelegate modificationDelegate, ChatProvider.ChatInformationDelegate delegate, ChatState state) {
        this.type = 0;
        this.target = modificationDelegate;
        this.delegate = delegate;
        this.value = state;
    }

    @Override
    public final void accept(Object arg) {
        switch (this.type) {
            default:
                Person person = (Person) arg;
                ChatProvider.ChatModificationDelegate self = (ChatProvider.ChatModificationDelegate) this.target;
                // Throws NullPointerException early when target is null, before anything is
                // published.
                self.getClass();

                PublishSubject localPublishSubject = this.delegate.getChatStatusChangedEventSubject();
                ChatProvider localChatProvider = self.provider;
                // Only checks that the provider's boundary is not null, since the conversion
                // itself is a static call.
                ChatProvider.getChatStateBoundary(localChatProvider).getClass();

                ChatProvider.ChatState localChatState = ChatStateBoundary.toProviderChatState((ChatState) this.value);
                LightweightPerson localLightweightPerson = ChatProvider.getPersonConverter(localChatProvider)
                        .fromPerson(person);
                localPublishSubject.onNext(new ChatStatusChangedEvent(localChatState, localLightweightPerson));
                return;
            case 1:
                Throwable localThrowable = (Throwable) arg;
                // The Throwable is not forwarded, so only the two stored messages identify which
                // upload failed.
                ChatProvider.ChatInformationDelegate.onImageUploadFailed(this.delegate, (ImageUploadChatMessage) this.target, (ChatMessage) this.value);
        }
    }
}
