/*
 * Dagger members injector for Person that fills two package-visible fields, objectMapper and
 * jidReader. An instance keeps one provider per dependency. On each injectMembers call it takes a
 * value from each provider and assigns it through the static helpers. create builds such an
 * instance from the two providers.
 */
package com.obsaza.model;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.sdk.xmpp.JidReader;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Person_MembersInjector implements MembersInjector<Person> {
    private final Provider<ObjectMapper> objectMapperProvider;
    private final Provider<JidReader> jidReaderProvider;

    public Person_MembersInjector(Provider<ObjectMapper> objectMapperProvider,
            Provider<JidReader> jidReaderProvider) {
        this.objectMapperProvider = objectMapperProvider;
        this.jidReaderProvider = jidReaderProvider;
    }

    @Override
    public void injectMembers(Person instance) {
        // ObjectMapper is assigned before JidReader; whether get returns a new or shared object
        // depends on the provider.
        injectObjectMapper(instance, objectMapperProvider.get());
        injectJidReader(instance, jidReaderProvider.get());
    }

    public static MembersInjector<Person> create(
            Provider<ObjectMapper> objectMapperProvider,
            Provider<JidReader> jidReaderProvider) {
        return new Person_MembersInjector(objectMapperProvider, jidReaderProvider);
    }

    public static void injectObjectMapper(Person instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }

    public static void injectJidReader(Person instance, JidReader jidReader) {
        instance.jidReader = jidReader;
    }
}
