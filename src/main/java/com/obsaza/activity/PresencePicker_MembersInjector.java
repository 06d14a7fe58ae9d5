package com.obsaza.activity;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

/**
 * PresencePicker's own members; the component sets OSActivity's members first, then these. The
 * picker declares its own chat provider, signed-in person, analytics and presence definitions, so
 * these setters write its fields, not OSActivity's fields of the same names.
 */
public final class PresencePicker_MembersInjector implements MembersInjector<PresencePicker> {

    @Override
    public void injectMembers(PresencePicker instance) {
        throw new UnsupportedOperationException("PresencePicker is injected through the component's static inject calls");
    }

    public static void injectChatPresenceDefinitionProvider(PresencePicker instance,
        ChatPresenceDefinitionProvider chatPresenceDefinitionProvider) {
        instance.chatPresenceDefinitionProvider = chatPresenceDefinitionProvider;
    }

    public static void injectRealtimeDataManager(PresencePicker instance, RealtimeDataManager realtimeDataManager) {
        instance.realtimeDataManager = realtimeDataManager;
    }

    public static void injectChatProvider(PresencePicker instance, ChatProvider chatProvider) {
        instance.chatProvider = chatProvider;
    }

    public static void injectSignedInPerson(PresencePicker instance, SignedInPerson signedInPerson) {
        instance.signedInPerson = signedInPerson;
    }

    public static void injectAnalytics(PresencePicker instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectPersonRealtimeDataChangeEventPublishSubject(PresencePicker instance,
        PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventPublishSubject) {
        instance.personRealtimeDataChangeEventPublishSubject = personRealtimeDataChangeEventPublishSubject;
    }
}
