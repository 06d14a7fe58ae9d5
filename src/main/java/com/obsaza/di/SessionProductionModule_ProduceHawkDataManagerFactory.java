/*
 * Produces the session's HawkDataManager from ten upstream values. collectDependencies starts all
 * ten producers and combines them with allAsList. callProducesMethod reads the list by index and
 * constructs the manager from nine of the values. It then passes the manager to the
 * Person.PersonDeserializer, so the deserializer and the returned manager refer to the same
 * instance. The result is wrapped in an already-completed future, so everything after the
 * dependencies resolve runs directly on the producer's executor.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.model.Person;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.HawkDataManager;
import com.obsaza.sdk.xmpp.HawkNotificationTopicManager;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.util.LogoutProvider;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SessionProductionModule_ProduceHawkDataManagerFactory extends AbstractProducesMethodProducer {
    private final SessionProductionModule module;

    private final Producer<HawkNotificationTopicManager> topicManagerProducer;

    private final Producer<RealtimeDataManager> realtimeDataManagerProducer;

    // Comes from SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory, so
    // the manager receives the subject created there rather than one of its own.
    private final Producer<PublishSubject<PersonRealtimeDataChangeEvent>> personEventSubjectProducer;

    private final Producer<NetworkPersonProfileProvider> profileProviderProducer;

    private final Producer<GeolocationBoundary> geolocationBoundaryProducer;

    private final Producer<BadgesRepository> badgesRepositoryProducer;

    // Not a constructor argument of the manager. It is used only after construction, to receive a
    // reference to the new manager.
    private final Producer<Person.PersonDeserializer> deserializerProducer;

    private final Producer<ObjectMapper> mapperProducer;

    private final Producer<SignedInPerson> signedInPersonProducer;

    private final Producer<LogoutProvider> logoutProviderProducer;

    // Four inputs are typed as concrete sibling factories: realtime data manager, event subject,
    // badge repository and signed-in person. The remaining inputs accept any Producer, so only
    // those four tie this producer to specific implementations.
    @SuppressWarnings("unchecked")
    private SessionProductionModule_ProduceHawkDataManagerFactory(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, Producer topicManagerProducer, SessionProductionModule_ProduceRealtimeDataManagerFactory realtimeDataManagerProducer, SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory personEventSubjectProducer, Producer profileProviderProducer, Producer geolocationBoundaryProducer, SessionProductionModule_ProduceBadgeRepositoryFactory badgesRepositoryProducer, Producer deserializerProducer, Producer mapperProducer, SessionProductionModule_ProduceSignedInPersonFactory signedInPersonProducer, Producer logoutProducer) {
        super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceHawkDataManagerFactory.class), executorProvider);
        this.module = module;
        this.topicManagerProducer = Producers.nonCancellationPropagatingViewOf(topicManagerProducer);
        this.realtimeDataManagerProducer = Producers.nonCancellationPropagatingViewOf(realtimeDataManagerProducer);
        this.personEventSubjectProducer = Producers.nonCancellationPropagatingViewOf(personEventSubjectProducer);
        this.profileProviderProducer = Producers.nonCancellationPropagatingViewOf(profileProviderProducer);
        this.geolocationBoundaryProducer = Producers.nonCancellationPropagatingViewOf(geolocationBoundaryProducer);
        this.badgesRepositoryProducer = Producers.nonCancellationPropagatingViewOf(badgesRepositoryProducer);
        this.deserializerProducer = Producers.nonCancellationPropagatingViewOf(deserializerProducer);
        this.mapperProducer = Producers.nonCancellationPropagatingViewOf(mapperProducer);
        this.signedInPersonProducer = Producers.nonCancellationPropagatingViewOf(signedInPersonProducer);
        this.logoutProviderProducer = Producers.nonCancellationPropagatingViewOf(logoutProducer);
    }

    public static SessionProductionModule_ProduceHawkDataManagerFactory create(SessionProductionModule module, Provider executorProvider, Provider monitorProvider, Producer topicManagerProducer, SessionProductionModule_ProduceRealtimeDataManagerFactory realtimeDataManagerProducer, SessionProductionModule_ProducePersonRealtimeDataChangeEventSubjectFactory personEventSubjectProducer, Producer profileProviderProducer, Producer geolocationBoundaryProducer, SessionProductionModule_ProduceBadgeRepositoryFactory badgesRepositoryProducer, Producer deserializerProducer, Producer mapperProducer, SessionProductionModule_ProduceSignedInPersonFactory signedInPersonProducer, Producer logoutProducer) {
        return new SessionProductionModule_ProduceHawkDataManagerFactory(module, executorProvider, monitorProvider, topicManagerProducer, realtimeDataManagerProducer, personEventSubjectProducer, profileProviderProducer, geolocationBoundaryProducer, badgesRepositoryProducer, deserializerProducer, mapperProducer, signedInPersonProducer, logoutProducer);
    }

    @Override
    public final ListenableFuture callProducesMethod(Object o) throws Exception {
        // Entry order matches the allAsList arguments in collectDependencies, from 0 (topic
        // manager) to 9 (logout provider). A mismatch shows up as a ClassCastException in the
        // casts below.
        final List dependencies = (List) o;
        final HawkNotificationTopicManager topicManager = (HawkNotificationTopicManager) dependencies.get(0);
        final RealtimeDataManager realtimeDataManager = (RealtimeDataManager) dependencies.get(1);
        // Unchecked generic cast. At runtime only the PublishSubject class is checked, not its
        // event type.
        final PublishSubject<PersonRealtimeDataChangeEvent> personEventSubject = (PublishSubject<PersonRealtimeDataChangeEvent>) dependencies.get(2);
        final NetworkPersonProfileProvider profileProvider = (NetworkPersonProfileProvider) dependencies.get(3);
        final GeolocationBoundary geolocationBoundary = (GeolocationBoundary) dependencies.get(4);
        final BadgesRepository badgesRepository = (BadgesRepository) dependencies.get(5);
        final Person.PersonDeserializer deserializer = (Person.PersonDeserializer) dependencies.get(6);
        final ObjectMapper mapper = (ObjectMapper) dependencies.get(7);
        final SignedInPerson signedInPerson = (SignedInPerson) dependencies.get(8);
        final LogoutProvider logoutProvider = (LogoutProvider) dependencies.get(9);

        // Constructor order differs from list order. The profile provider (index 3) comes first,
        // then the topic manager (0), the realtime data manager (1) and the subject (2).
        final HawkDataManager manager = new HawkDataManager(profileProvider, topicManager, realtimeDataManager, personEventSubject, geolocationBoundary, badgesRepository, mapper, signedInPerson, logoutProvider);

        // This runs before the future is returned, so every consumer of this producer gets a
        // manager whose deserializer already points back to it. The call changes the deserializer
        // object supplied upstream; it does not create a new one.
        deserializer.setHawkDataManager(manager);

        return Futures.immediateFuture(manager);
    }

    // All ten producers are started together. If any of them fails, the combined future fails and
    // no HawkDataManager is constructed.
    @Override
    protected final ListenableFuture<List<Object>> collectDependencies() {
        return Futures.allAsList(topicManagerProducer.get(), realtimeDataManagerProducer.get(), personEventSubjectProducer.get(), profileProviderProducer.get(), geolocationBoundaryProducer.get(), badgesRepositoryProducer.get(), deserializerProducer.get(), mapperProducer.get(), signedInPersonProducer.get(), logoutProviderProducer.get());
    }
}
