/*
 * Builds a Jackson ObjectMapper for the app's JSON. The mapper tolerates unknown fields,
 * understands Joda, Kotlin and Java 8 types, and leaves nulls out when writing. Person values are
 * read through the injected PersonDeserializer.
 */
package com.obsaza.di;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.datatype.jdk8.Jdk8Module;
import com.fasterxml.jackson.datatype.joda.JodaModule;
import com.fasterxml.jackson.module.kotlin.KotlinModule;
import com.obsaza.model.Person;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ObsaZaModule_ProvidesObjectMapperFactory implements Factory<ObjectMapper> {
    private final Provider<Person.PersonDeserializer> deserializerProvider;
    private final ObsaZaModule module;

    @Override
    public ObjectMapper get() {
        Person.PersonDeserializer personDeserializer = this.deserializerProvider.get();
        this.module.getClass();
        ObjectMapper mapper = new ObjectMapper();
        // A module registered a second time is skipped instead of being added again.
        mapper.configure(MapperFeature.IGNORE_DUPLICATE_MODULE_REGISTRATIONS, true);
        // Extra JSON properties, such as a field the server adds later, are ignored instead of
        // raising an exception.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.registerModule(new JodaModule());
        mapper.registerModule(new KotlinModule.Builder().build());
        mapper.registerModule(new Jdk8Module());
        // A property holding null writes no key at all, so an object with a null second field
        // serializes with only its first key.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Each mapper gets its own named SimpleModule that carries only the Person deserializer.
        SimpleModule simpleModule = new SimpleModule("PersonDeserializer");
        simpleModule.addDeserializer(Person.class, personDeserializer);
        mapper.registerModule(simpleModule);
        return mapper;
    }

    public ObsaZaModule_ProvidesObjectMapperFactory(ObsaZaModule module, Provider<Person.PersonDeserializer> provider) {
        this.module = module;
        this.deserializerProvider = provider;
    }
}
