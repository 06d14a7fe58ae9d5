/*
 * Dagger members injector for Group: it holds an ObjectMapper provider and, on each injectMembers
 * call, takes a value from it and stores it in the instance's objectMapper field.
 */
package com.obsaza.model;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Group_MembersInjector implements MembersInjector<Group> {
    private final Provider<ObjectMapper> objectMapperProvider;

    public Group_MembersInjector(Provider<ObjectMapper> objectMapperProvider) {
        this.objectMapperProvider = objectMapperProvider;
    }

    @Override
    public void injectMembers(Group instance) {
        injectObjectMapper(instance, objectMapperProvider.get());
    }

    public static MembersInjector<Group> create(
            Provider<ObjectMapper> objectMapperProvider) {
        return new Group_MembersInjector(objectMapperProvider);
    }

    /**
     * Writes the package-visible field directly, so Group must be in this package.
     */
    public static void injectObjectMapper(Group instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }
}
