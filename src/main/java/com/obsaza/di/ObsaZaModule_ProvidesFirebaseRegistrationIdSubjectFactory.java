/*
 * Creates a new RxJava PublishSubject for Firebase registration ids on each get(); the factory
 * keeps no state of its own.
 */
package com.obsaza.di;

import com.obsaza.service.notification.MyFirebaseMessagingService;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class ObsaZaModule_ProvidesFirebaseRegistrationIdSubjectFactory implements Factory<PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId>> {
    private final ObsaZaModule module;

    @Override
    public PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId> get() {
        this.module.getClass();
        // A PublishSubject replays nothing, so a subscriber sees only the ids emitted after it
        // subscribes.
        PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId> subject = PublishSubject.create();
        return subject;
    }

    public ObsaZaModule_ProvidesFirebaseRegistrationIdSubjectFactory(ObsaZaModule module) {
        this.module = module;
    }
}
