package com.obsaza.data.provider

import com.obsaza.domain.EntitySearch
import io.reactivex.internal.operators.single.SingleFromCallable
import java.io.Serializable

/**
 * Search backend for one entity type. It builds lazy page fetches and releases per-entity
 * subscriptions.
 */
interface SpecializedEntitySearchRequestProvider <Q: Serializable, T, S: EntitySearch<Q, *>> {

    /**
     * Implementations cast search to their own search type, so passing any other type throws.
     */
    fun createPageFetch(search: EntitySearch<*, *>, page: Int): SingleFromCallable<*>

    fun unsubscribeEntity(entity: T)

}
