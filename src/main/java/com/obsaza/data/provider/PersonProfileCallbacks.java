/*
 * A single callback class that acts as an RxJava Function, Predicate or Consumer for
 * NetworkPersonProfileProvider, with kind selecting the provider method that each call forwards
 * to. All three interface methods read the same kind, so a kind meant for one role falls into the
 * default branch of the other two. Each branch casts the value to the type its provider method
 * takes, so a value of the wrong type fails with ClassCastException.
 */
package com.obsaza.data.provider;

import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.UUID;

public final class PersonProfileCallbacks implements Function, Predicate, Consumer {
    public final int kind;
    public final NetworkPersonProfileProvider provider;

    public PersonProfileCallbacks(NetworkPersonProfileProvider networkPersonProfileProvider, int i) {
        this.kind = i;
        this.provider = networkPersonProfileProvider;
    }

    @Override // io.reactivex.functions.Predicate
    public final boolean test(Object obj) {
        // Kind 1 passes the value uncast, and every kind other than 1, 4 and 10 reaches
        // isPersonMissing with a UUID.
        switch (this.kind) {
            case 1:
                return NetworkPersonProfileProvider.hasPersonForJid(this.provider, obj);
            case 4:
                return NetworkPersonProfileProvider.isJidMissing(this.provider, (String) obj);
            case 10:
                return NetworkPersonProfileProvider.hasCachedPerson(this.provider, (UUID) obj);
            default:
                return NetworkPersonProfileProvider.isPersonMissing(this.provider, (UUID) obj);
        }
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        // Kinds 0, 2, 3 and 11 map a single value. Kinds 5, 8, 9 and the default take a List and
        // return whatever the provider builds from it.
        switch (this.kind) {
            case 0:
                return NetworkPersonProfileProvider.composeJid(this.provider, (String) obj);
            case 2:
                return NetworkPersonProfileProvider.getGuidForJid(this.provider, obj);
            case 3:
                return NetworkPersonProfileProvider.getCachedPerson(this.provider, (UUID) obj);
            case 5:
                return NetworkPersonProfileProvider.fetchPeople(this.provider, (List) obj);
            case 8:
                return NetworkPersonProfileProvider.requestBulkPeople(this.provider, (List) obj);
            case 9:
                return NetworkPersonProfileProvider.requestBulkPeopleByJid(this.provider, (List) obj);
            case 11:
                return NetworkPersonProfileProvider.getCachedPersonOrNull(this.provider, (UUID) obj);
            default:
                return NetworkPersonProfileProvider.fetchPeopleByIds(this.provider, (List) obj);
        }
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Kinds 6 and 14 both index every Person in the emitted list in order, and kind 7 indexes
        // a single Person.
        switch (this.kind) {
            case 6:
                for (Person person : (List<Person>) obj) {
                    this.provider.indexPerson(person);
                }
                return;
            case 7:
                this.provider.indexPerson((Person) obj);
                return;
            case 14:
                for (Person person : (List<Person>) obj) {
                    this.provider.indexPerson(person);
                }
                return;
            default:
                // The default covers every kind other than 6, 7 and 14. The check below compares
                // by identity, so only the EMPTY instance itself is skipped, and an equal but
                // distinct Person is still indexed.
                Person person = (Person) obj;
                // The empty placeholder person is never indexed
                if (person != Person.EMPTY) {
                    this.provider.indexPerson(person);
                }
                return;
        }
    }
}
