package com.obsaza.activity;

import com.obsaza.analytics.Analytics;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

/**
 * Dagger members injector for Filmstrip whose two static setters write the analytics object and
 * the entity-click PublishSubject directly into the given instance's fields, without any checks.
 */
public final class Filmstrip_MembersInjector implements MembersInjector<Filmstrip> {

    @Override
    public void injectMembers(Filmstrip instance) {
        throw null;
    }

    public static void injectAnalytics(Filmstrip instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    public static void injectFieldConfigBasedEntityClickEventPublishSubject(Filmstrip instance,
        PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject) {
        instance.entityClickSubject = entityClickSubject;
    }

}
