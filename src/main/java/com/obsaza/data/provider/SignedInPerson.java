/*
 * Wraps one Person, set at construction and returned unchanged by get.
 */
package com.obsaza.data.provider;

import com.obsaza.model.Person;

public class SignedInPerson {
    private Person person;

    public SignedInPerson(Person person) {
        this.person = person;
    }

    public Person get() {
        return person;
    }
}
