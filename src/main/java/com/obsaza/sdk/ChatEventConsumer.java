/*
 * Acts as a single RxJava Consumer for several subscriptions, and type picks how the incoming
 * argument and the two captured objects are cast and which provider method handles them. Some
 * types receive an error Throwable and use only the captured data, while others receive an event
 * or a loaded Person. Type 3 retries a failed profile fetch by emitting the same jid list again
 * after a delay into a ProfileFetchConsumer, which queues it again. Mismatched types show up as a
 * ClassCastException inside accept.
 */
package com.obsaza.sdk;

import com.obsaza.model.Chat;
import com.obsaza.model.LightweightPerson;
import com.obsaza.model.Person;
import com.obsaza.sdk.event.ChatMessageInsertedEvent;
import com.obsaza.sdk.event.ChatUnreadStatusChangedEvent;
import com.obsaza.sdk.event.GlobalChatMessageInsertedEvent;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableDelay;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Handles chat events and results for two captured objects, selected by type.
 */
public final class ChatEventConsumer implements Consumer {

    public final int type;
    public final Object target;
    public final Object value;

    public ChatEventConsumer(int type, Object target, Object value) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void accept(Object arg) {
        switch (this.type) {
            case 0:
                ArrayList jids = (ArrayList) this.value;
                // The error itself is not passed on, so only the jid list captured at construction
                // reaches onLoadFailed.
                Throwable loadError = (Throwable) arg;
                ChatProvider$1.onLoadFailed((ChatProvider$1) this.target, jids);
                return;
            case 1:
                ChatUnreadStatusChangedEvent unreadEvent = (ChatUnreadStatusChangedEvent) arg;
                // Only the captured chat's jid is used here, and the event's contents are ignored.
                ChatProvider.getChatCache((ChatProvider) this.target).onUnreadStatusChanged(((Chat) this.value).getJid());
                return;
            case 2:
                Person localPerson1 = (Person) arg;
                // Converts the full Person to a LightweightPerson with the converter of the
                // delegate's provider, then stores it as the message's sender.
                LightweightPerson localPerson2 = ChatProvider.getPersonConverter(((ChatProvider.ChatModificationDelegate) this.target).provider).fromPerson(localPerson1);
                ((ChatMessage) this.value).setFrom(localPerson2);
                return;
            case 3:
                Throwable localError = (Throwable) arg;
                ChatProfileFetcher fetcher = (ChatProfileFetcher) this.target;
                // Throws NullPointerException on a null fetcher before any retry is scheduled.
                fetcher.getClass();
                ArrayList limitJids = (ArrayList) this.value;
                // Retry the fetch for the same jids after a delay
                ObservableJust just = new ObservableJust<>(limitJids);
                // The retry waits 5 seconds; unit and scheduler are checked for null just below.
                TimeUnit unit = TimeUnit.SECONDS;
                Scheduler scheduler = Schedulers.computation();
                ObjectHelper.requireNonNull(unit, "unit is null");
                ObjectHelper.requireNonNull(scheduler, "scheduler is null");
                // With type 2 the ProfileFetchConsumer calls enqueueJids, so a failed fetch for
                // jids a and b queues a and b again five seconds later on the computation
                // scheduler.
                new ObservableDelay<>(just, 5L, unit, scheduler, false)
                        .subscribe(new ProfileFetchConsumer(fetcher, 2));
                return;
            case 4:
                ChatMessageInsertedEvent event = (ChatMessageInsertedEvent) arg;
                ChatProvider.ChatInformationDelegate delegate = (ChatProvider.ChatInformationDelegate) this.target;
                delegate.getClass();
                ((ChatProvider) this.value).getGlobalChatMessageInsertedEventSubject()
                        .onNext(new GlobalChatMessageInsertedEvent(delegate, event.getIndex()));
                return;
            case 5:
                Throwable localThrowable2 = (Throwable) arg;
                // As in type 0, the Throwable is discarded, and the placeholder captured as value
                // identifies which history load failed.
                ChatProvider.ChatInformationDelegate.onHistoryLoadFailed((ChatProvider.ChatInformationDelegate) this.target,
                        (ChatProvider.PlaceholderChatMessage) this.value);
                return;
            default:
                // In this branch the roles swap: value holds the information delegate and target
                // holds the provider modification delegate.
                ChatProvider.ChatInformationDelegate t = (ChatProvider.ChatInformationDelegate) this.value;
                Person toAdd = (Person) arg;
                ChatProvider.ChatProviderModificationDelegate.addPersonToChat((ChatProvider.ChatProviderModificationDelegate) this.target, t, toAdd);
        }
    }
}
