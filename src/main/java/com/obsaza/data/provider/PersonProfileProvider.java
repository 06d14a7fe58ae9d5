/*
 * Base for looking up Person records by JID or GUID as RxJava Singles, with subclasses supplying
 * the actual single and bulk fetches. The public methods are synchronized on the instance. For
 * single lookups, a null identifier becomes an errored Single carrying IllegalArgumentException,
 * and the subclass is not called. A PublishSubject is also exposed so that Person updates can be
 * broadcast to subscribers.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.model.Person;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleZipArray;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.UUID;

public abstract class PersonProfileProvider extends BaseProvider {
    /**
     * As a PublishSubject, it gives each subscriber only the persons emitted after that subscriber
     * joined.
     */
    private PublishSubject<Person> personSubject = PublishSubject.create();

    protected PersonProfileProvider(Context context) {
        super(context);
    }

    public final synchronized Single<Person> getPersonByJid(String personJid) {
        // Always takes the asynchronous path; callers who need the other path call
        // lookupPersonByJid with false.
        return lookupPersonByJid(personJid, true);
    }

    public final synchronized Single<List<Person>> getPersonsByJids(final List<String> personJids) {

        // Unlike the single lookups, this list is not checked for null here, so that handling is
        // left to the subclass.
        return fetchByJidsBulk(personJids);
    }

    public final synchronized Single<List<Person>> getPersonsByGuids(final List<UUID> personGuids) {

        return fetchByGuidsBulk(personGuids);
    }

    protected abstract Single<List<Person>> fetchByJidsBulk(List<String> personJids);

    protected abstract Single<List<Person>> fetchByGuidsBulk(List<UUID> personGuids);


    public final synchronized Single<Person> lookupPersonByJid(String personJid, boolean isAsync) {

        return personJid == null ? Single.error(new IllegalArgumentException("personJid can't be null")) : fetchByJid(personJid, isAsync);
    }

    public final synchronized Single<Person> getPersonByGuid(final UUID userGuid, boolean isAsync) {
        return userGuid == null ? Single.error(new IllegalArgumentException("personGuid can't be null")) : fetchByGuid(userGuid, isAsync);
    }

    protected abstract Single<Person> fetchByJid(String personJid, boolean isBackground);

    protected abstract Single fetchByGuid(UUID userGuid, boolean isBackground);


    public PublishSubject<Person> getPersonPublishSubject() {
        return personSubject;
    }
}
