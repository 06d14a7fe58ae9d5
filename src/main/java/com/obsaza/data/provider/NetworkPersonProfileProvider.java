/*
 * Resolves Person profiles by GUID or chat JID, serving full persons from an in-memory cache and
 * fetching the rest through NetworkHelper. Every fetched person passes through cachePerson, which
 * fills both maps and republishes the person, so later lookups hit the cache. Bulk lookups split
 * the input into cached and missing parts, request the missing ones in chunks of 25 on one
 * background thread, and put the cached results before the fetched ones. Progress goes to the
 * shared in-progress and completed subjects, though not every path emits both.
 */
package com.obsaza.data.provider;

import android.content.Context;

import androidx.core.util.Pair;

import com.obsaza.R;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.model.Person;
import com.obsaza.sdk.xmpp.JidReader;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkPersonProfileProvider extends PersonProfileProvider {
    private final NetworkHelper networkHelper;
    private final RxApiRequest.Factory requestFactory;
    private final PublishSubject<NetworkRequestInProgressEvent> inProgressSubject;
    private final PublishSubject<NetworkRequestsCompletedEvent> completedSubject;

    /**
     * Keyed by (GUID, isFullPerson) as stored in cachePerson; the GUID helpers look up only the
     * true entry, so a partial person never counts as cached for them.
     */
    private final HashMap<Pair<UUID, Boolean>, Person> personsByKey = new HashMap<>();
    /**
     * Maps a chat JID to its GUID; lookups first normalize the JID to local@domain.
     */
    private final HashMap<String, UUID> guidsByJid = new HashMap<>();
    private final JidReader jidReader;

    // Bulk request settings
    private static final int MAX_BULK_PEOPLE_PER_REQUEST = 25;
    /**
     * Bulk chunk requests are subscribed on this single thread, which every bulk call of this
     * provider shares.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public NetworkPersonProfileProvider(Context application, NetworkHelper networkHelper, RxApiRequest.Factory requestFactory, JidReader jidReader, PublishSubject<NetworkRequestInProgressEvent> inProgressSubject, PublishSubject<NetworkRequestsCompletedEvent> completedSubject) {
        super(application);
        this.networkHelper = networkHelper;
        this.requestFactory = requestFactory;
        this.jidReader = jidReader;
        this.inProgressSubject = inProgressSubject;
        this.completedSubject = completedSubject;
    }

    private boolean hasCachedPerson(UUID guid) {
        return personsByKey.get(new Pair<>(guid, true)) != null;
    }

    private Person getCachedPerson(UUID guid) {
        return personsByKey.get(new Pair<>(guid, true));
    }

    /**
     * Takes Object because composeJid may return a non-String; true only if the JID maps to a GUID
     * whose full person is cached.
     */
    private boolean hasPersonForJid(Object jid) {
        return guidsByJid.get(jid) != null && getCachedPerson(guidsByJid.get(jid)) != null;
    }

    private UUID getGuidForJid(Object jid) {
        return guidsByJid.get(jid);
    }

    private boolean isPersonMissing(UUID guid) {
        return !hasCachedPerson(guid);
    }

    /**
     * A JID with no known GUID, or whose GUID has no full person cached, counts as missing.
     */
    private boolean isJidMissing(String jid) {
        final UUID guid = guidsByJid.get(composeJid(jid));
        return guid == null ? true : !hasCachedPerson(guid);
    }

    private Person getCachedPersonOrNull(UUID guid) {
        return personsByKey.get(new Pair(guid, true));
    }

    /**
     * Builds local@domain from the JidReader parts to match the keys in guidsByJid; if either call
     * throws, it returns a non-String object that matches no key, so the JID is treated as
     * uncached.
     */
    private Object composeJid(String rawJid) {
        try {
            final String truncatedJid = jidReader.getLocalPart(rawJid);
            final String domain = jidReader.getDomain(rawJid);
            return truncatedJid + "@" + domain;
        } catch (Throwable cause) {
            return Observable.empty();
        }
    }

    /**
     * Stores under the person's own isFullPerson flag and maps the chat JID to the GUID; a later
     * put for the same key replaces the earlier entry.
     */
    public final void cachePerson(Person person) {
        personsByKey.put(new Pair(person.getGuid(), person.isFullPerson()), person);
        guidsByJid.put(person.getChatJid(), person.getGuid());
        getPersonPublishSubject().onNext(person);
    }

    /**
     * The three notify methods send the same event, carrying this provider; they differ only in
     * which path calls them.
     */
    private void notifyPeopleRequestsCompleted() {
        NetworkRequestsCompletedEvent completedEvent = new NetworkRequestsCompletedEvent(this);
        completedSubject.onNext(completedEvent);
    }

    private void notifyProfileRequestsCompleted() {
        NetworkRequestsCompletedEvent completedEvent = new NetworkRequestsCompletedEvent(this);
        completedSubject.onNext(completedEvent);
    }

    private void notifyJidRequestsCompleted() {
        NetworkRequestsCompletedEvent completedEvent = new NetworkRequestsCompletedEvent(this);
        completedSubject.onNext(completedEvent);
    }

    /**
     * An empty list short-circuits to an empty BulkPeopleResponse without any network request.
     */
    private Single<NetworkHelper.BulkPeopleResponse> requestBulkPeople(List<UUID> guids) {
        if (!guids.isEmpty()) {
            Single<NetworkHelper.BulkPeopleResponse> remotePeopleRequest = networkHelper.performBulkPeopleRequest(guids);
            return requestFactory.executeSingle(remotePeopleRequest);
        } else {
            return Single.just(new NetworkHelper.BulkPeopleResponse());
        }
    }

    private Single<NetworkHelper.BulkPeopleResponse> requestBulkPeopleByJid(List<String> jids) {
        if (!jids.isEmpty()) {
            Single<NetworkHelper.BulkPeopleResponse> remotePeopleRequest = networkHelper.performBulkPeopleRequestByJid(jids);
            return requestFactory.executeSingle(remotePeopleRequest);
        } else {
            return Single.just(new NetworkHelper.BulkPeopleResponse());
        }
    }

    private Single<List<Person>> requestPeopleByGuids(List<UUID> guids) {
        return !guids.isEmpty() ? requestPeopleByGuidsInChunks(guids, new ArrayList<>()) : Single.just(new ArrayList<>());
    }

    /**
     * No empty check is needed: an empty list gives an empty chunk, which requestBulkPeopleByJid
     * answers without a request.
     */
    private Single<List<Person>> requestPeopleByJids(List<String> jids) {
        return requestPeopleByJidsInChunks(jids, new ArrayList<>());
    }

    /**
     * Ends the recursion: with nothing left it returns the people gathered so far, otherwise it
     * requests the next chunk with them as the loaded list.
     */
    private Single<List<Person>> continueRequestPeopleByGuids(List<UUID> remainingGuids, List<Person> loadedPeople) {
        return !remainingGuids.isEmpty() ? requestPeopleByGuidsInChunks(remainingGuids, loadedPeople) : Single.just(loadedPeople);
    }

    private Single<List<Person>> continueRequestPeopleByJids(List<String> remainingJids, List<Person> loadedPeople) {
        return !remainingJids.isEmpty() ? requestPeopleByJidsInChunks(remainingJids, loadedPeople) : Single.just(loadedPeople);
    }

    // Requests at most MAX_BULK_PEOPLE_PER_REQUEST people at once, then the rest, and appends them to the loaded people
    private Single<List<Person>> requestPeopleByGuidsInChunks(List<UUID> guids, List<Person> loadedPeople) {
        // Both lists are subList views of the caller's list, which must not change structurally
        // while the Single is pending. For example, 60 GUIDs give a chunk of indices 0–24 and
        // leave 25–59; the next round takes 25 and leaves 10; the last round takes 10 and leaves
        // an empty list.
        List<UUID> chunk = guids.subList(0, Math.min(guids.size(), MAX_BULK_PEOPLE_PER_REQUEST));
        List<UUID> remainingGuids = guids.size() > MAX_BULK_PEOPLE_PER_REQUEST ? guids.subList(MAX_BULK_PEOPLE_PER_REQUEST, guids.size()) : new ArrayList<>();

        // A failed chunk becomes an empty response, so its people are left out while the remaining
        // chunks still run; the fetched entities then become the loaded list for the next round.
        Single<List<Person>> fetchedPeople = Single.just(chunk)
            .flatMap(this::requestBulkPeople)
            .subscribeOn(Schedulers.from(executor))
            .onErrorResumeNext(error -> Single.just(new NetworkHelper.BulkPeopleResponse()))
            .map(NetworkHelper.BulkPeopleResponse::getEntities)
            .flatMap(people -> continueRequestPeopleByGuids(remainingGuids, people));

        // Prepends the earlier loaded people, so chunk order is kept: for 60 GUIDs the innermost
        // zip yields chunk2+chunk3, the next yields chunk1 before that, and the initial empty list
        // goes in front.
        return Single.zip(Single.just(loadedPeople), fetchedPeople, (loaded, fetched) -> {
            List<Person> combined = new ArrayList<Person>();
            combined.addAll(loaded);
            combined.addAll(fetched);
            return combined;
        });
    }

    // Requests at most MAX_BULK_PEOPLE_PER_REQUEST people at once, then the rest, and appends them to the loaded people
    private Single<List<Person>> requestPeopleByJidsInChunks(List<String> jids, List<Person> loadedPeople) {
        List<String> chunk = jids.subList(0, Math.min(jids.size(), MAX_BULK_PEOPLE_PER_REQUEST));
        List<String> remainingJids = jids.size() > MAX_BULK_PEOPLE_PER_REQUEST ? jids.subList(MAX_BULK_PEOPLE_PER_REQUEST, jids.size()) : new ArrayList<>();

        Single<List<Person>> fetchedPeople = Single.just(chunk)
            .flatMap(this::requestBulkPeopleByJid)
            .subscribeOn(Schedulers.from(executor))
            .onErrorResumeNext(error -> Single.just(new NetworkHelper.BulkPeopleResponse()))
            .map(NetworkHelper.BulkPeopleResponse::getEntities)
            .flatMap(people -> continueRequestPeopleByJids(remainingJids, people));

        return Single.zip(Single.just(loadedPeople), fetchedPeople, (loaded, fetched) -> {
            List<Person> combined = new ArrayList<Person>();
            combined.addAll(loaded);
            combined.addAll(fetched);
            return combined;
        });
    }

    @Override
    protected final Single<List<Person>> fetchByGuidsBulk(List<UUID> guids) {
        // Posted at call time, even when every GUID is already cached.
        final NetworkRequestInProgressEvent inProgressEvent = new NetworkRequestInProgressEvent(getContext().getString(R.string.loading_people));
        inProgressSubject.onNext(inProgressEvent);

        Single<List<Person>> cachedPeople = Observable.fromIterable(guids)
            .filter(this::hasCachedPerson)
            .map(this::getCachedPerson)
            .toList();

        // Only GUIDs without a cached full person are requested; doFinally runs after the success
        // signal has passed through doOnSuccess, so the cache is filled before the completed event
        // goes out.
        Single<List<Person>> remotePeople = Observable.fromIterable(guids)
            .filter(this::isPersonMissing)
            .toList()
            .flatMap(this::requestPeopleByGuids)
            .doFinally(this::notifyPeopleRequestsCompleted)
            .doOnSuccess(fetchedPeople -> {
                for (Person person : fetchedPeople) {
                    cachePerson(person);
                }
            });
        // Cached people come first, then fetched ones, so the result is not in input order, and
        // GUIDs the server did not return are simply absent.
        return Single.zip(cachedPeople, remotePeople, (people, fetchedPeople) -> {
            List<Person> combined = new ArrayList<Person>();
            combined.addAll(people);
            combined.addAll(fetchedPeople);
            return combined;
        });
    }

    @Override
    protected final Single<List<Person>> fetchByJidsBulk(List<String> jids) {
        // Each raw JID is normalized, kept only if it maps to a cached full person, and replaced
        // by that person.
        Single<List<Person>> cachedPeople = Observable.fromIterable(jids)
            .map(this::composeJid)
            .filter(jid -> hasPersonForJid(jid))
            .map(this::getGuidForJid)
            .map(this::getCachedPersonOrNull)
            .toList();

        // Sends the missing JIDs as given, not normalized; unlike the GUID path, this one posts no
        // in-progress event.
        Single<List<Person>> remotePeople = Observable.fromIterable(jids)
            .filter(this::isJidMissing)
            .toList()
            .flatMap(this::requestPeopleByJids)
            .doOnSuccess(fetchedPeople -> {
                for (Person person : fetchedPeople) {
                    cachePerson(person);
                }
            })
            .doFinally(this::notifyJidRequestsCompleted);

       return Single.zip(cachedPeople, remotePeople, (men, fetchedPeople) -> {
            List<Person> combined = new ArrayList<Person>();
            combined.addAll(men);
            combined.addAll(fetchedPeople);
            return combined;
        });
    }

    @Override
    protected final Single<Person> fetchByGuid(UUID guid, boolean includeInactive) {
        // Only when includeInactive is false can a cached full person be returned; with true the
        // profile is always requested again.
        if (!includeInactive) {
            final Person cached = getCachedPerson(guid);
            if (cached != null) {
                return Single.just(cached);
            }
        }

        // The in-progress and completed events are sent only when a request is actually made.
        final NetworkRequestInProgressEvent inProgressEvent = new NetworkRequestInProgressEvent(getContext().getString(R.string.loading_profile));
        inProgressSubject.onNext(inProgressEvent);

        Single<Person> request = networkHelper.performProfileRequest(guid);
        return requestFactory.executeSingle(request)
            .doOnSuccess(person -> {
                cachePerson(person);
            })
            .doFinally(this::notifyProfileRequestsCompleted);
    }

    @Override
    protected final Single<Person> fetchByJid(String jid, boolean includeInactive) {
        // Normalized inline rather than through composeJid, so a JidReader exception reaches the
        // caller instead of being absorbed.
        final String composedJid = jidReader.getLocalPart(jid) + "@" + jidReader.getDomain(jid);
        final UUID guid = guidsByJid.get(composedJid);
        if (guid != null) {
            // The key pairs the GUID with includeInactive, so with false it reads the entry that
            // cachePerson stores for a non-full person.
            final Person cached = personsByKey.get(new Pair<>(guid, includeInactive));
            if (cached != null) {
                return Single.just(cached);
            }
        }

        // Requests by the normalized JID; this path posts no in-progress or completed events.
        Single<NetworkHelper.BulkPeopleResponse> request = networkHelper.performProfileRequestByJid(composedJid);
        return requestFactory.executeSingle(request)
            .flatMap(response -> {
                // An empty result becomes a NoSuchElementException error; otherwise only the first
                // entity is used and cached.
                if (response.getEntities().isEmpty()) {
                    return Single.error(new NoSuchElementException());
                } else {
                    return Single.just(response.getEntities().get(0));
                }
            })
            .doOnSuccess(person -> {
                cachePerson(person);
            });
    }

}
