/*
 * Keeps up to two entity searches, one per query, in an LRU cache and fills each one page by page
 * from network fetches made by the specialized request provider. loadSearch picks or creates a
 * search and emits it on searched. fetchPage then runs the page request on the io scheduler and
 * maps API entities to domain ones, and applyPage stores them in the search's own position cache
 * and emits the added range. When entities leave that cache they are mapped back to API form and
 * handed to release. clear disposes pending fetches, evicts all searches and emits an absent
 * search.
 */
package com.obsaza.data.provider

import androidx.collection.LruCache
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.common.base.Optional
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.domain.EntitySearch
import com.obsaza.domain.EntitySearch.State.FETCHING
import com.obsaza.domain.EntitySearch.State.READY
import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload
import com.obsaza.util.PaginationHelper
import com.obsaza.util.rx.addTo
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable

/**
 * Provides search functionality for entities.
 *
 * Searches are kept client side per query, and their entities are fetched incrementally with
 * paginated network calls.
 *
 * The UI can listen to [searched] for the current search and to the search's range changes,
 * which allows it to push updates for the range of entities added.
 */
abstract class EntitySearchProvider<Q : Serializable, S : EntitySearch<Q, DE>, AE, DE : Any>(
    val objectMapper: ObjectMapper?,
    val searchApi: SearchApi,
    val specializedEntitySearchRequestProvider: SpecializedEntitySearchRequestProvider<Q, AE, S>,
    val toDomainEntity: (AE) -> DE,
    val toApiEntity: (DE) -> AE?
) {

    /**
     * Holds at most two searches, so loading a third query evicts the least recently used one.
     */
    val searches = object : LruCache<Q, S>(2) {

        override fun entryRemoved(evicted: Boolean, key: Q, oldValue: S, newValue: S?) {
            super.entryRemoved(evicted, key, oldValue, newValue)
            // newValue is null on eviction or removal but not on replacement, so a search replaced
            // by a forced put for the same query keeps its entities, while an evicted one has
            // clearEntitiesByPosition called.
            if (newValue == null) {
                oldValue.clearEntitiesByPosition()
            }
        }
    }
    val searched = BehaviorSubject.createDefault(Optional.absent<S>())
    val disposables = CompositeDisposable()

    protected abstract fun newSearch(query: Q): S

    protected open fun applyPage(search: S, payload: FetchEntitiesPageFinishedPayload<DE>) {
        // The entity cache is created on the first applied page and holds 100 positions, for
        // example four pages of 25; older positions are evicted and released as later pages
        // arrive.
        if (search.entitiesByPosition == null) {
            search.entitiesByPosition = object : LruCache<Int, DE>(100) {
                override fun entryRemoved(
                    evicted: Boolean,
                    key: Int,
                    oldValue: DE,
                    newValue: DE?
                ) {
                    super.entryRemoved(evicted, key, oldValue, newValue)
                    // Only entities dropped from the cache, not replaced ones, are released
                    if (newValue == null) {
                        val apiEntity = toApiEntity(oldValue)
                        if(apiEntity != null) {
                            specializedEntitySearchRequestProvider.release(apiEntity)
                        }
                    }
                }
            }
        }
        search.paginationHelper.insertPage(payload)
        // The range starts at the payload's positionStart and spans the page's entity count, for
        // example start 50 and count 25 for the third page of 25.
        search.entitiesRangeChanged.onNext(EntitySearch.RangeChange(payload.positionStart, payload.entities.count()))
        // READY is set only after the page is stored, so fetchPage accepts the next request only
        // after that.
        search.state = READY
    }

    fun loadSearch(query: Q, forceNew: Boolean) {
        // Lookup and creation share the searches lock, so two callers with the same query get one
        // search; forceNew always builds and stores a fresh one.
        val search = synchronized(searches) {
            searches.run {
                if (forceNew) {
                    createSearch(query)
                } else {
                    get(query) ?: createSearch(query)
                }
            }
        }
        searched.onNext(Optional.of(search))
    }

    private fun createSearch(query: Q) = newSearch(query).apply {
        paginationHelper = PaginationHelper(
            EntitySearchPosition(this),
            EntitySearchPosition(this),
            { },
            ProviderCallback(
                this@EntitySearchProvider,
                this
            ),
            { }
        )
        // Storing under an existing query replaces the earlier search; this runs under the
        // searches lock because loadSearch is its only caller.
        searches.put(query, this)
    }

    fun fetchPage(search: S, pageNumber: Int) {
        synchronized(search) {
            // A search fetches one page at a time; a call made while it is FETCHING is dropped,
            // not queued.
            if (search.state == FETCHING) return

            search.state = FETCHING
        }
        // The request is retried up to three more times, and then the error handler resets the
        // state to READY and publishes the error on fetchPageErrors, so a later fetchPage call can
        // try again.
        val disposable =
            specializedEntitySearchRequestProvider.createPageFetch(search, pageNumber).retry(3).map { payload ->
                    FetchEntitiesPageFinishedPayload.Builder<DE>().apply {
                        setEntities(payload.entities.map(toDomainEntity))
                        setPageCount(payload.pageCount)
                        setPageNumber(payload.pageNumber)
                        setPageSize(payload.pageSize)
                        setTotal(payload.total)
                        setPositionStart(payload.positionStart)
                        setExtras(payload.extras)
                    }.build()
                }.subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).subscribe({ applyPage(search, it) }, {
                search.state = READY
                search.fetchPageErrors.onNext(it)
            })
        // Kept so that clear can dispose fetches that are still in flight.
        disposables.addTo(disposable)
    }

    fun clear() {
        disposables.clear()
        // evictAll reports each search as removed with a null newValue, which clears its entities
        // through entryRemoved.
        searches.evictAll()
        searched.onNext(Optional.absent())
    }
}
