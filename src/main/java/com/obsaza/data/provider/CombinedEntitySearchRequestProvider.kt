/*
 * Fetches one page of combined group and user search results for the entity search framework, and
 * drops the presence subscription of user entities when they are released. createPageFetch wraps
 * fetchPage in a Single, so the search call runs only when that Single is subscribed, on whatever
 * scheduler the subscriber chooses. fetchPage builds the request from the search query, turns each
 * JSON result into Combined with a reader built once on first use, and copies the response's page
 * count, number, size and total into the payload.
 */
package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.calsanex.sdk.v2.api.request.PostSearchRequest
import com.calsanex.sdk.v2.model.SearchCriteria
import com.calsanex.sdk.v2.model.SearchRequest
import com.calsanex.sdk.v2.model.getIdAsGuid
import com.obsaza.domain.CombinedSearch
import com.obsaza.domain.EntitySearch
import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload
import com.obsaza.model.Combined
import com.obsaza.sdk.xmpp.HawkDataManager
import com.obsaza.sdk.xmpp.HawkTopicPriority
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFromCallable
import kotlin.math.min

class CombinedEntitySearchRequestProvider(
        val searchApi: SearchApi,
        val objectMapper: ObjectMapper,
        val hawkDataManager: HawkDataManager
) : SpecializedEntitySearchRequestProvider<String, Combined, CombinedSearch> {

    private val combinedReader by lazy {
        objectMapper.readerFor(Combined::class.java)
    }

    override fun release(entity: Combined) {
        // Entries without a user are left untouched.
        if (entity.user != null) {
            hawkDataManager.removePresenceSubscription(entity.user.getIdAsGuid(), HawkTopicPriority.Minimal)
        }
    }

    override fun createPageFetch(search: EntitySearch<*, *>, pageNumber: Int): Single<FetchEntitiesPageFinishedPayload<Combined>> {
        // The cast throws ClassCastException for any other search type.
        val combinedSearch = search as CombinedSearch
        return SingleFromCallable { fetchPage(pageNumber, combinedSearch) }
    }

    private fun fetchPage(pageNumber: Int, search: CombinedSearch): FetchEntitiesPageFinishedPayload<Combined> {
        val searchRequest = SearchRequest().apply {
            types = listOf("groups", "users")
            this.pageNumber = pageNumber

            // With a query, results are ascending but no sortBy field is set, while a blank query
            // matches all entities and sorts them by name.
            query = if (search.query.isNotBlank()) {
                sortOrder = SearchRequest.SortOrderEnum.ASC
                listOf(SearchCriteria().apply {
                    type = SearchCriteria.TypeEnum.QUERY_STRING
                    value = search.query
                })
            } else {
                sortBy = "name"
                sortOrder = SearchRequest.SortOrderEnum.ASC

                listOf(SearchCriteria().apply {
                    type = SearchCriteria.TypeEnum.MATCH_ALL
                })
            }
        }
        val request = PostSearchRequest.b()
                .b(searchRequest)
                .c(false)
                .a()
        val jsonNodeRequest = searchApi.postSearch(request)

        return FetchEntitiesPageFinishedPayload.Builder<Combined>().apply {
            setEntities(jsonNodeRequest.results.map { jsonNode -> combinedReader.readValue<Any>(jsonNode) as Combined })
            setPageCount(jsonNodeRequest.pageCount.toInt())
            setPageNumber(jsonNodeRequest.pageNumber.toInt())
            setPageSize(jsonNodeRequest.pageSize.toInt())
            setTotal(jsonNodeRequest.total.toInt())
            // Zero-based index of the page's first row, so page 3 of size 25 gives 3 * 25 - 25 =
            // 50.
            setPositionStart(min(
                    (jsonNodeRequest.pageNumber.toInt() * jsonNodeRequest.pageSize.toInt()) - jsonNodeRequest.pageSize.toInt(),
                    Int.MAX_VALUE
            ))
        }.build()
    }


}
