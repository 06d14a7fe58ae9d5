/*
 * Serves as both the mapping Function and the final Consumer of history loads, and each method
 * reads type differently. apply maps a ChatHistoryResponse only for type 1 and maps a record list
 * for any other type. accept treats its argument as a message list only for type 0 and as a Person
 * for any other type.
 */
package com.obsaza.sdk;

import com.obsaza.model.ChatHistoryResponse;
import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * Maps history results and hands loaded data to a chat delegate, selected by type.
 */
public final class ChatHistoryConsumer implements Consumer, Function {

    public final ChatProvider.ChatInformationDelegate delegate;
    public final int type;

    public ChatHistoryConsumer(ChatProvider.ChatInformationDelegate delegate, int type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final Object apply(Object paramObject) {
        // For example, type 2 maps a record list here, yet accept treats its input as a Person.
        if (this.type != 1) {
            return ChatProvider.ChatInformationDelegate.mapHistoryRecords(this.delegate, (List) paramObject);
        }
        return ChatProvider.ChatInformationDelegate.mapChatHistoryResponse(this.delegate, (ChatHistoryResponse) paramObject);
    }

    @Override
    public final void accept(Object object) {
        if (this.type != 0) {
            ChatProvider.ChatInformationDelegate.onPersonLoaded(this.delegate, (Person) object);
            return;
        }
        ChatProvider.ChatInformationDelegate.onMessagesLoaded(this.delegate, (List) object);
    }
}
