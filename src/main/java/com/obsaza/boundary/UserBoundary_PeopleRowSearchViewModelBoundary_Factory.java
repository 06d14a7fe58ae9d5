/*
 * Dagger Factory that assembles UserBoundary.PeopleRowSearchViewModelBoundary from six sources:
 * the signed-in person, chat presence definitions, a geolocation boundary, the realtime data
 * manager, an Android Context and a user image boundary.
 */
package com.obsaza.boundary;

import android.content.Context;

import com.obsaza.boundary.publicapi.UserImageBoundary_Factory;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.sdk.xmpp.RealtimeDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserBoundary_PeopleRowSearchViewModelBoundary_Factory implements Factory<UserBoundary.PeopleRowSearchViewModelBoundary> {
    private final Provider<SignedInPerson> personProvider;

    private final Provider<ChatPresenceDefinitionProvider> presenceProviderProvider;

    /**
     * Two of the six sources are concrete factories rather than Providers, and this one always
     * yields a new GeolocationBoundary.
     */
    private final GeolocationBoundary_Factory geolocationBoundaryFactory;

    private final Provider<RealtimeDataManager> realtimeDataManagerProvider;

    private final Provider<Context> contextProvider;

    private final UserImageBoundary_Factory userImageBoundaryFactory;

    /**
     * The constructor only stores the sources, and nothing is resolved until get() is called.
     */
    public UserBoundary_PeopleRowSearchViewModelBoundary_Factory(
            Provider<SignedInPerson> personProvider,
            Provider<ChatPresenceDefinitionProvider> presenceProviderProvider,
            GeolocationBoundary_Factory geolocationBoundaryFactory,
            Provider<RealtimeDataManager> realtimeDataManagerProvider, Provider<Context> contextProvider,
            UserImageBoundary_Factory userImageBoundaryFactory) {
        this.personProvider = personProvider;
        this.presenceProviderProvider = presenceProviderProvider;
        this.geolocationBoundaryFactory = geolocationBoundaryFactory;
        this.realtimeDataManagerProvider = realtimeDataManagerProvider;
        this.contextProvider = contextProvider;
        this.userImageBoundaryFactory = userImageBoundaryFactory;
    }

    @Override
    public UserBoundary.PeopleRowSearchViewModelBoundary get() {
        // Resolves all six sources again on each call, so every boundary gets its own geolocation
        // and image boundaries, while what the Providers supply depends on how they are scoped.
        return new UserBoundary.PeopleRowSearchViewModelBoundary(personProvider.get(), presenceProviderProvider.get(), geolocationBoundaryFactory.get(), realtimeDataManagerProvider.get(), contextProvider.get(), userImageBoundaryFactory.get());
    }
}
