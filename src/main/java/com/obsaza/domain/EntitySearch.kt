/*
 * Base for a paginated search over entities of one Type, keyed by a serializable query. Loaded
 * entities are cached by list position, and size is taken from paginationHelper. State changes
 * reach observers through stateSubject, while range changes and page errors go out on processors
 * that do not replay to late subscribers.
 */
package com.obsaza.domain

import androidx.collection.LruCache
import com.obsaza.util.PaginationHelper
import io.reactivex.processors.PublishProcessor
import io.reactivex.subjects.BehaviorSubject
import java.io.Serializable

abstract class EntitySearch<Q, T : Any>(val query: Q, val type: Type) where Q : Serializable {

    lateinit var paginationHelper: PaginationHelper<T>

    /**
     * Stays null until assigned; while null, putEntityAt drops entities and getEntityAt returns
     * null.
     */
    var entitiesByPosition: LruCache<Int, T>? = null
    val entitiesRangeChanged: PublishProcessor<RangeChange> =
        PublishProcessor.create<RangeChange>()
    val fetchPageErrors: PublishProcessor<Throwable> = PublishProcessor.create<Throwable>()

    val stateSubject: BehaviorSubject<State> = BehaviorSubject.createDefault(State.INIT)
    var state: State = State.INIT
        set(value) {
            field = value
            stateSubject.onNext(field)
        }

    /**
     * Evicting before nulling also empties the cache for anything else still holding this
     * instance.
     */
    fun clearEntitiesByPosition() {
        entitiesByPosition?.evictAll()
        entitiesByPosition = null
    }

    fun getEntityAt(pos: Int): T? {
        return entitiesByPosition?.get(pos)
    }

    fun putEntityAt(pos: Int, entity: T) {
        entitiesByPosition?.put(pos, entity)
    }

    /**
     * Reading this before paginationHelper is assigned throws
     * UninitializedPropertyAccessException.
     */
    val size: Int
        get() = paginationHelper.total

    enum class Type {
        PERSON, GROUP, COMBINED
    }

    enum class State {
        INIT,
        FETCHING,
        READY
    }

    data class RangeChange(val start: Int, val itemCount: Int)
}
