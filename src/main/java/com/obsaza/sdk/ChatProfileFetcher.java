/*
 * Batches profile lookups by chat JID and delivers results to per-key subjects. subscribe and
 * enqueueJids add JIDs to a pending set and, when no flush is scheduled, start a 150 ms timer on a
 * single-thread executor. fetchPending sends the whole pending set in one request. notifyFetched
 * routes the returned persons to every key still waiting for them. subscribe, enqueueJids and
 * fetchPending lock the instance; notifyFetched does not.
 */
package com.obsaza.sdk;

import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.model.Person;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;
import io.reactivex.internal.operators.observable.ObservableTimer;
import io.reactivex.internal.schedulers.ExecutorScheduler;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ChatProfileFetcher {
    private final NetworkPersonProfileProvider profileProvider;
    /**
     * Per subscriber key, its subject and the JIDs it still awaits.
     */
    private ConcurrentHashMap<String, PublishSubjectContainer> containersByKey = new ConcurrentHashMap<>();
    private HashSet<String> pendingJids = new HashSet<>();
    private CompositeDisposable disposables = new CompositeDisposable();
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Non-null while a flush timer is scheduled; null lets the next queued JID schedule a new one.
     */
    private LambdaObserver flushObserver = null;

    public ChatProfileFetcher(NetworkPersonProfileProvider profileProvider) {
        this.profileProvider = profileProvider;
    }

    /**
     * A person goes to every container that awaits its JID, and the JID is then crossed off, so a
     * later result with the same JID is not sent to that key again. Example: key A awaits j1 and
     * j2 and key B awaits j1; a result holding j1 goes to both, B is removed as complete, and A
     * keeps waiting for j2. A container that gets nothing emits nothing.
     */
    public static void notifyFetched(ChatProfileFetcher fetcher, List<Person> persons) {
        ArrayList<String> completedContainerKeys = new ArrayList<>();
        ConcurrentHashMap<String, PublishSubjectContainer> containersByKey = fetcher.containersByKey;
        for (String containerKey : containersByKey.keySet()) {
            PublishSubjectContainer container = containersByKey.get(containerKey);
            ArrayList<Person> fetchedPersonsForSubject = new ArrayList<>();
            for (Person person : persons) {
                if (container.getJids().contains(person.getChatJid())) {
                    fetchedPersonsForSubject.add(person);
                    container.getJids().remove(person.getChatJid());
                }
            }
            if (container.getJids().isEmpty()) {
                completedContainerKeys.add(containerKey);
            }
            if (!fetchedPersonsForSubject.isEmpty()) {
                container.getSubject().onNext(fetchedPersonsForSubject);
            }
        }
        for (String key : completedContainerKeys) {
            containersByKey.remove(key);
        }
    }

    /**
     * flushObserver is cleared first so JIDs queued from here on schedule a new timer. The pending
     * set is copied before it is emptied so the request keeps its own list, and the error consumer
     * is given that same list.
     */
    public static void fetchPending(ChatProfileFetcher fetcher) {
        synchronized (fetcher) {
            fetcher.flushObserver = null;
            ArrayList<String> pendingJids = new ArrayList<>(fetcher.pendingJids);
            fetcher.pendingJids.clear();
            Single<List<Person>> single = fetcher.profileProvider.getPersonsByJids(pendingJids)
                .observeOn(new ExecutorScheduler(fetcher.executor, false)).subscribeOn(new ExecutorScheduler(fetcher.executor, false));
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ProfileFetchConsumer(fetcher, 1), new ChatEventConsumer(3, fetcher, pendingJids));
            single.subscribe(observer);
            fetcher.disposables.add(observer);
        }
    }

    public static void enqueueJids(ChatProfileFetcher fetcher, List<String> jids) {
        synchronized (fetcher) {
            fetcher.pendingJids.addAll(jids);
            if (fetcher.flushObserver == null) {
                fetcher.scheduleFlush();
            }
        }
    }

    private void scheduleFlush() {
        TimeUnit unit = TimeUnit.MILLISECONDS;
        ExecutorScheduler scheduler = new ExecutorScheduler(this.executor, false);
        ObjectHelper.requireNonNull(unit, "unit is null");
        // Math.max(150L, 0L) is 150, so a flush fires 150 ms after the JID that scheduled it, and
        // JIDs queued before then go out in the same request.
        Disposable disposable = new ObservableTimer(Math.max(150L, 0L), unit, scheduler)
            .observeOn(new ExecutorScheduler(this.executor, false))
            .subscribeOn(new ExecutorScheduler(this.executor, false))
            .subscribe(new ProfileFetchConsumer(this, 0));
        this.flushObserver = (LambdaObserver) disposable;
        disposables.add(disposable);
    }

    /**
     * Disposes every tracked subscription; CompositeDisposable.clear leaves the container usable
     * for later additions.
     */
    public final void dispose() {
        disposables.clear();
    }

    /**
     * An existing container for the key is reused, and the passed subject is then not used; a JID
     * the key already awaits is not queued again.
     */
    public final void subscribe(String key, PublishSubject<List<Person>> subject, String jid) {
        synchronized (this) {
            PublishSubjectContainer subjectContainer = containersByKey.get(key);
            if (subjectContainer == null) {
                subjectContainer = new PublishSubjectContainer(subject, new HashSet<>());
                containersByKey.put(key, subjectContainer);
            }
            if (subjectContainer.getJids().add(jid)) {
                pendingJids.add(jid);
                if (flushObserver == null) {
                    this.scheduleFlush();
                }
            }
        }
    }

    private static class PublishSubjectContainer {
        private final PublishSubject<List<Person>> subject;
        private final HashSet<String> jids;

        public PublishSubjectContainer(PublishSubject<List<Person>> subject, HashSet<String> jids) {
            this.subject = subject;
            this.jids = jids;
        }

        PublishSubject<List<Person>> getSubject() {
            return subject;
        }

        HashSet<String> getJids() {
            return jids;
        }
    }
}
