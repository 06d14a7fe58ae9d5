package com.obsaza.activity;

import com.obsaza.analytics.Analytics;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

/**
 * Dagger members injector for GroupActivity whose static setters write the entity-click subject
 * and the analytics object straight into the activity's package-private fields.
 */
public final class GroupActivity_MembersInjector implements MembersInjector<GroupActivity> {

    @Override
    public void injectMembers(GroupActivity instance) {
        throw null;
    }

    public static void injectFieldConfigBasedEntityClickEventPublishSubject(GroupActivity instance,
        PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject) {
        instance.entityClickSubject = entityClickSubject;
    }

    public static void injectAnalytics(GroupActivity instance, Analytics analytics4) {
        instance.analytics4 = analytics4;
    }

}
