/*
 * Dagger Factory that builds ChatMessageBoundary from five injected sources: the signed-in person,
 * a Jackson mapper, the users API, a JID reader and a lightweight person boundary.
 */
package com.obsaza.boundary;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.calsanex.sdk.v2.api.UsersApi;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.sdk.xmpp.JidReader_Factory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatMessageBoundary_Factory implements Factory<ChatMessageBoundary> {
    @Override
    public ChatMessageBoundary get() {
        // Each call asks every source for a value again and builds a new boundary, and the
        // argument order must match the ChatMessageBoundary constructor.
        return new ChatMessageBoundary(personProvider.get(), mapperProvider.get(), apiProvider.get(), jidReaderFactory.get(), boundaryProvider.get());
    }

    private final Provider<SignedInPerson> personProvider;
    private final Provider<ObjectMapper> mapperProvider;
    private final Provider<UsersApi> apiProvider;
    /**
     * Held as the concrete factory type rather than as a Provider, unlike the other four sources.
     */
    private final JidReader_Factory jidReaderFactory;
    private final Provider<UserBoundary.LightweightPersonBoundary> boundaryProvider;

    public ChatMessageBoundary_Factory(
            Provider<SignedInPerson> personProvider,
            Provider<ObjectMapper> mapperProvider,
            Provider<UsersApi> apiProvider,
            JidReader_Factory jidReaderFactory,
            Provider<UserBoundary.LightweightPersonBoundary> boundaryProvider) {
        this.personProvider = personProvider;
        this.mapperProvider = mapperProvider;
        this.apiProvider = apiProvider;
        this.jidReaderFactory = jidReaderFactory;
        this.boundaryProvider = boundaryProvider;
    }
}
