package com.obsaza.domain;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RealtimePersonData_MembersInjector implements MembersInjector<RealtimePersonData> {
    private final Provider<ObjectMapper> objectMapperProvider;

    public RealtimePersonData_MembersInjector(Provider<ObjectMapper> objectMapperProvider) {
        this.objectMapperProvider = objectMapperProvider;
    }

    @Override
    public void injectMembers(RealtimePersonData instance) {
        injectObjectMapper(instance, objectMapperProvider.get());
    }

    public static MembersInjector<RealtimePersonData> create(
            Provider<ObjectMapper> objectMapperProvider) {
        return new RealtimePersonData_MembersInjector(objectMapperProvider);
    }

    public static void injectObjectMapper(RealtimePersonData instance, ObjectMapper objectMapper) {
        instance.objectMapper = objectMapper;
    }
}
