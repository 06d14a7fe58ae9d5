package com.obsaza.activity;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.xmpp.HawkDataManager;

import dagger.MembersInjector;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

/**
 * Dagger members injector for CreatePersonalGroupChatActivity. Each static setter assigns one
 * dependency straight to a field of the given instance: the chat provider, the data manager, the
 * signed-in person, analytics and two event subjects for the chat roster list's action mode. The
 * setters do no checking and return nothing, so whatever reference is passed, null included, is
 * stored as is.
 */
public final class CreatePersonalGroupChatActivity_MembersInjector
    implements MembersInjector<CreatePersonalGroupChatActivity> {

    @Override
    public void injectMembers(CreatePersonalGroupChatActivity instance) {
        throw null;
    }

    public static void injectChatProvider(CreatePersonalGroupChatActivity instance, ChatProvider chatProvider2) {
        instance.chatProvider = chatProvider2;
    }

    public static void injectHawkDataManager(CreatePersonalGroupChatActivity instance,
        HawkDataManager hawkDataManager) {
        instance.hawkDataManager = hawkDataManager;
    }

    public static void injectChatRosterListActionModeLifecycleEventSubject(CreatePersonalGroupChatActivity instance,
        BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleSubject) {
        // A BehaviorSubject replays its latest lifecycle event to each new subscriber, so a late
        // subscriber still learns the current action-mode state.
        instance.lifecycleSubject = lifecycleSubject;
    }

    public static void injectChatRosterListActionModeItemCheckedStateChangedEventPublishSubject(CreatePersonalGroupChatActivity instance,
        PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent> itemStateSubject) {
        // A PublishSubject delivers only the check-state changes emitted after a subscriber
        // attaches; earlier changes are not replayed.
        instance.itemStateSubject = itemStateSubject;
    }

    public static void injectSignedInPerson(CreatePersonalGroupChatActivity instance, SignedInPerson signedInPerson2) {
        instance.signedInPerson = signedInPerson2;
    }

    public static void injectAnalytics(CreatePersonalGroupChatActivity instance, Analytics analytics3) {
        instance.analytics = analytics3;
    }

}
