/*
 * Declares a Dagger Factory whose type is an RxJava PublishSubject carrying
 * UserMadeOutboundCallPreferenceEvent objects, the binding for that event stream.
 */
package com.obsaza.di;

import com.obsaza.event.UserMadeOutboundCallPreferenceEvent;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

public final class GlobalSubjectsModule_ProvidesUserMadeOutboundPreferenceEventSubjectFactory implements Factory<PublishSubject<UserMadeOutboundCallPreferenceEvent>> {
    @Override
    public PublishSubject<UserMadeOutboundCallPreferenceEvent> get() {
        throw null;
    }
}
