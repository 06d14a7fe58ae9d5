/*
 * Returns a new PersonDeserializer on each get(); ObsaZaModule_ProvidesObjectMapperFactory takes
 * this type through its provider.
 */
package com.obsaza.di;

import com.obsaza.model.Person;

import dagger.internal.Factory;

public final class ObsaZaModule_ProvidesPersonDeserializerFactory implements Factory<Person.PersonDeserializer> {
    private final ObsaZaModule module;

    @Override
    public Person.PersonDeserializer get() {
        this.module.getClass();
        return new Person.PersonDeserializer();
    }

    public ObsaZaModule_ProvidesPersonDeserializerFactory(ObsaZaModule module) {
        this.module = module;
    }
}
