/*
 * Keeps a name-sorted list of the signed-in person's favorite people, loaded from the person
 * profile provider. A load starts when the favorites provider signals a refresh or when refresh()
 * is called. Each load reports progress on subscribe and completion when it ends, then sorts the
 * result on the main thread. It then replaces the entity list and signals success on the
 * entities-available subject. All subscriptions live in one composite that onRelease clears.
 */
package com.obsaza.data.provider

import android.content.Context
import com.obsaza.OSApp
import com.obsaza.R
import com.obsaza.di.DependencyInjector
import com.obsaza.event.ApiRequestCompletedEvent
import com.obsaza.event.EntitiesAvailableEvent
import com.obsaza.event.NetworkRequestInProgressEvent
import com.obsaza.event.NetworkRequestsCompletedEvent
import com.obsaza.model.FieldConfigBasedEntity
import com.obsaza.model.Person
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.internal.operators.single.SingleDoFinally
import io.reactivex.internal.operators.single.SingleDoOnSubscribe
import io.reactivex.internal.operators.single.SingleMap
import io.reactivex.subjects.PublishSubject
import java.util.Collections
import java.util.UUID

/**
 * Provides data for People currently marked as Favorites by the signed in person.
 * Favorites are fetched from the API.
 * This class uses a [FavoritesProvider] to track the person's favorites.
 * When favorites change this class refreshes its data from the latest information provided by the API.
 */
class NetworkFavoritesPeopleProvider(context: Context,
                                     me: SignedInPerson,
                                     private val favoritesProvider: FavoritesProvider,
                                     private val personProfileProvider: NetworkPersonProfileProvider,
                                     private val networkRequestsCompletedEventSubject: PublishSubject<NetworkRequestsCompletedEvent>,
                                     private val networkRequestInProgressEventSubject: PublishSubject<NetworkRequestInProgressEvent>) : EntityProvider(context), DependencyInjector.ReleaseableComponent {
    /**
     * The comparison is case-sensitive; a null name throws inside the map step, which reaches the
     * ignored error consumer, so the list is not replaced.
     */
    private val personSorter = { lhs: Person, rhs: Person -> lhs.name!!.compareTo(rhs.name!!) }
    private val entitiesAvailableEventSubject: PublishSubject<EntitiesAvailableEvent> = PublishSubject.create()
    private val disposables = CompositeDisposable()
    /**
     * Replaced as a whole by each successful load and read by index through getEntity.
     */
    private val entities = mutableListOf<FieldConfigBasedEntity>()

    // The signed in person is required to have a guid
    private val signedInPersonGuid: UUID = me.get().guid

    /**
     * Registration lets the injector call onRelease; each favorites refresh event starts a new
     * load.
     */
    init {
        OSApp.getInstance().dependencyInjector.registerReleaseable(this)
        disposables.add(favoritesProvider.favoritesRefreshedEventPublishSubject.subscribe { fetchFavoritePeople() })
    }

    /**
     * An index at or past the loaded size gives null rather than throwing; a negative index still
     * throws.
     */
    override fun getEntity(index: Int): FieldConfigBasedEntity? {
        return if (index < entities.size) {
            entities[index]
        } else null
    }

    override fun getEntitiesAvailableEventPublishSubject(): PublishSubject<EntitiesAvailableEvent> {
        return entitiesAvailableEventSubject
    }

    /**
     * The count comes from the favorite ids, not the loaded list, so with 3 favorites and nothing
     * loaded yet the count is 3 while getEntity(0) returns null.
     */
    override fun getEntityCount(): Int {
        return favoritesProvider.favoritePeopleIds.size
    }

    /**
     * Clearing first means every index reads as null until the new results arrive.
     */
    fun refresh() {
        entities.clear()
        fetchFavoritePeople()
    }

    /**
     * Clearing stops the favorites-refresh subscription and disposes any load still running.
     */
    override fun onRelease() {
        disposables.clear()
    }

    private fun fetchFavoritePeople() {
        val request = personProfileProvider.getPersonsByGuids(mutableListOf(*favoritesProvider.favoritePeopleIds.toTypedArray()))
        // The loading message is sent when the request is subscribed to, before any result.
        val withProgress = SingleDoOnSubscribe(request, Consumer<Disposable> {
            networkRequestInProgressEventSubject.onNext(NetworkRequestInProgressEvent(context.getString(R.string.loading_favorites)))
        })
        // The finally step runs on success, error or dispose, so a completed event always follows
        // the in-progress one; observeOn puts the sort and the list update on the main thread.
        val sortedPeople = SingleMap(SingleDoFinally(withProgress, Action { emitRequestsCompleted() }).observeOn(AndroidSchedulers.mainThread()),
                Function { people: List<Person> ->
                    Collections.sort(people, personSorter)
                    people
                })
        val observer = ConsumerSingleObserver<List<Person>>(Consumer { people ->
            entities.clear()
            entities.addAll(people)
            // The cast success event goes to the subject returned by
            // getEntitiesAvailableEventPublishSubject.
            entitiesAvailableEventPublishSubject.onNext(ApiRequestCompletedEvent.createSuccessEvent() as EntitiesAvailableEvent)
        }, Consumer<Throwable> {
            // failures are ignored
        })
        sortedPeople.subscribe(observer)
        // Adding the observer lets onRelease dispose a load that has not finished.
        disposables.add(observer)
    }

    private fun emitRequestsCompleted() {
        networkRequestsCompletedEventSubject.onNext(NetworkRequestsCompletedEvent(this))
    }

    companion object {
        /**
         * The request's finally step, in the form the shared completion action calls.
         */
        @JvmStatic
        fun emitRequestsCompleted(provider: NetworkFavoritesPeopleProvider) = provider.emitRequestsCompleted()
    }
}
