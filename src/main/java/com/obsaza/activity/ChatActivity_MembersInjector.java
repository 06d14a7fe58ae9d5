/*
 * Dagger members injector for ChatActivity whose static setters assign the group provider, person
 * profile provider, entity-click subject and analytics fields directly. chatDelegate is not set
 * here; ChatActivity obtains it at runtime.
 */
package com.obsaza.activity;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {

    @Override
    public void injectMembers(ChatActivity instance) {
        throw null;
    }

    public static void injectNetworkGroupProvider(ChatActivity instance, NetworkGroupProvider groupProvider) {
        instance.groupProvider = groupProvider;
    }

    public static void injectNetworkPersonProfileProvider(ChatActivity instance,
        NetworkPersonProfileProvider personProfileProvider) {
        instance.personProfileProvider = personProfileProvider;
    }

    public static void injectFieldConfigBasedEntityClickEventPublishSubject(ChatActivity instance,
        PublishSubject<FieldConfigBasedEntityClickEvent> subject) {
        // This subject is what addSubscriptions observes on the main thread, so it has to be set
        // before subscriptions are added.
        instance.entityClickSubject = subject;
    }

    public static void injectAnalytics(ChatActivity instance, Analytics analytics2) {
        // Read by the drawer listener when the right drawer opens.
        instance.analytics2 = analytics2;
    }

}
