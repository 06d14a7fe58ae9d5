/*
 * Builds and runs paged group searches against the search API and turns each response into a page
 * payload for the generic search provider. A blank query becomes a match-all search sorted by name
 * in ascending order, and any other query becomes a query-string search sorted by score.
 * createPageFetch wraps the blocking call in a Single, so the work runs on whichever scheduler
 * subscribes to it. Results are deserialized with one lazily built group reader, and release does
 * nothing for groups.
 */
package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.calsanex.sdk.v2.api.request.PostSearchRequest
import com.calsanex.sdk.v2.model.Group
import com.calsanex.sdk.v2.model.SearchCriteria
import com.calsanex.sdk.v2.model.SearchRequest
import com.obsaza.domain.EntitySearch
import com.obsaza.domain.GroupSearch
import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload
import io.reactivex.internal.operators.single.SingleFromCallable
import kotlin.math.min

/**
 * This is the page size sent in the request; positions are computed from the page size that the
 * response reports.
 */
private const val PAGE_SIZE = 25

class GroupEntitySearchRequestProvider(
    val searchApi: SearchApi,
    val objectMapper: ObjectMapper
) : SpecializedEntitySearchRequestProvider<String, Group, GroupSearch> {

    companion object {
        fun fetchGroupPage(
            provider: GroupEntitySearchRequestProvider,
            pageNumber: Int,
            search: GroupSearch
        ): FetchEntitiesPageFinishedPayload<Group> {
            val searchRequest = SearchRequest().apply {
                types = listOf("groups")
                this.pageNumber = pageNumber
                pageSize = PAGE_SIZE

                // isNotBlank treats whitespace-only queries as blank, so they list all groups.
                if (search.query.isNotBlank()) {
                    query = listOf(
                        SearchCriteria().apply {
                            type = SearchCriteria.TypeEnum.QUERY_STRING
                            value = search.query
                        }
                    )

                    sortOrder = SearchRequest.SortOrderEnum.SCORE
                } else {
                    query = listOf(
                        SearchCriteria().apply {
                            type = SearchCriteria.TypeEnum.MATCH_ALL
                        }
                    )

                    sortBy = "name"
                    sortOrder = SearchRequest.SortOrderEnum.ASC
                }
            }

            // This call blocks until the response arrives.
            val searchResponse = provider.searchApi.postSearch(
                PostSearchRequest.b().run {
                    b(searchRequest)
                    c(false)
                    a()
                }
            )

            val payloadBuilder = FetchEntitiesPageFinishedPayload.Builder<Group>()
            val entities = searchResponse.results.map {
                // Each result is read separately with the shared group reader and then cast to
                // Group.
                provider.groupReader.readValue<Any>(it) as Group
            }
            payloadBuilder.setEntities(entities)
            payloadBuilder.setPageCount(searchResponse.pageCount.toInt())
            payloadBuilder.setPageNumber(searchResponse.pageNumber.toInt())
            payloadBuilder.setPageSize(searchResponse.pageSize.toInt())
            payloadBuilder.setTotal(searchResponse.total.toLong().toInt())

            // Position of the first entity of this page
            val responsePageNumber = searchResponse.pageNumber.toInt()
            val responsePageSize = searchResponse.pageSize.toInt()
            // Pages count from one, so page 3 with size 25 starts at 3*25-25 = 50 and page 1
            // starts at 0.
            payloadBuilder.setPositionStart(
                min(responsePageNumber * responsePageSize - responsePageSize, Int.MAX_VALUE))

            return payloadBuilder.build()
        }
    }

    private val groupReader by lazy {
        objectMapper.readerFor(Group::class.java)
    }

    override fun release(entity: Group) {
    }

    /**
     * The Single does no work until it is subscribed, and it casts the given search to
     * GroupSearch.
     */
    override fun createPageFetch(
        search: EntitySearch<*, *>,
        pageNumber: Int
    ) = SingleFromCallable { fetchGroupPage(this, pageNumber, search as GroupSearch) }
}
