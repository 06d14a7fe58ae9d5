/*
 * Contract for one search type's page fetcher: createPageFetch builds a Single for one page of a
 * search, and release handles a single returned entity.
 */
package com.obsaza.data.provider

import com.obsaza.domain.EntitySearch
import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload
import io.reactivex.Single
import java.io.Serializable

interface SpecializedEntitySearchRequestProvider <Q: Serializable, T, S: EntitySearch<Q, *>> {

    fun createPageFetch(search: EntitySearch<*, *>, page: Int): Single<FetchEntitiesPageFinishedPayload<T>>

    fun release(entity: T)

}
