/*
 * Runs paginated message searches within one chat through the search API and keeps the progress in
 * ChatSearch objects. A search in INIT gets a full posted query. After that it sits in READY with
 * a q64 cursor taken from the next-page link, and each further fetchPage call fetches by that
 * cursor. Results become message payloads appended to the search, and the state turns EXHAUSTED
 * once the collected count reaches the reported total. A two-entry cache hands the same ChatSearch
 * back for a repeated query so paging can resume.
 */
package com.obsaza.data.provider

import android.net.Uri
import android.util.Log
import androidx.collection.LruCache
import com.calsanex.sdk.v2.api.SearchApi
import com.calsanex.sdk.v2.api.request.GetSearchRequest
import com.calsanex.sdk.v2.api.request.PostSearchRequest
import com.calsanex.sdk.v2.model.SearchCriteria
import com.calsanex.sdk.v2.model.SearchRequest
import com.calsanex.sdk.v2.model.SearchSort
import com.obsaza.boundary.ChatMessageBoundary
import com.obsaza.domain.ChatSearch
import com.obsaza.domain.PaginatedDataSourceState
import com.obsaza.domain.payload.ChatSearchMessagePayload

class ChatSearchProvider(private val searchApi: SearchApi, private val chatMessageBoundary: ChatMessageBoundary) {

    companion object {
        val TAG = ChatSearchProvider::class.simpleName
        
        @JvmStatic
        fun fetchPage(search: ChatSearch, provider: ChatSearchProvider) {
            val state = search.state
            val response = try {
                when (state) {

                    PaginatedDataSourceState.INIT -> {
                        search.state = PaginatedDataSourceState.FETCHING
                        provider.searchApi.postSearch(buildPostRequest(search))
                    }

                    PaginatedDataSourceState.READY -> {
                        search.state = PaginatedDataSourceState.FETCHING
                        provider.searchApi.getSearch(GetSearchRequest.b()
                            .c(search.nextQ64)
                            .b(listOf("from"))
                            .a())
                    }

                    else -> null
                }
            } catch (t: Throwable) {
                Log.w(TAG, "fetch failed", t)
                // A failed request restores the earlier state so the same page can be tried again,
                // and the error is rethrown to the caller.
                search.state = state
                throw t
            }

            response?.let {
                try {

                    // Every result needs the query jid. A failure anywhere in this block is logged
                    // and swallowed, and the state is still settled in the finally block.
                    val sdk = response.results?.map { res -> provider.chatMessageBoundary.fromSearchNode(search.query.jid!!, res) } ?: emptyList()
                    if (response.nextPage?.isNotEmpty() == true) {
                        // Only the q64 parameter of the next-page link is kept, as the cursor for
                        // the READY request. A link without it counts as a processing failure.
                        search.nextQ64 = Uri.parse(response.nextPage).getQueryParameter("q64") ?: throw IllegalStateException("nextPage missing q64")
                        response.nextPage
                    } else {
                        search.nextQ64 = null
                    }

                    search.results.addAll(sdk.map { msg -> ChatSearchMessagePayload(msg) })
                    search.total = response.total.toLong()
                } catch (t: Throwable) {
                    Log.e(TAG, "Failed to process results", t)
                } finally {
                    // This runs even after a processing failure, so the search does not stay in
                    // FETCHING. Example: 25 results of 60 gives READY, and 60 of 60 gives
                    // EXHAUSTED.
                    search.state = if (search.results.size < search.total){ PaginatedDataSourceState.READY } else { PaginatedDataSourceState.EXHAUSTED }
                }
            }
        }

        /**
         * Builds a first-page request for 25 messages, newest first, that match the lowercased
         * query text in message bodies and have the query jid as a target.
         */
        private fun buildPostRequest(search: ChatSearch): PostSearchRequest {
            val request = PostSearchRequest()
            val sdkSearchRequest = SearchRequest()
            sdkSearchRequest.setTypes(listOf("messages"))
            sdkSearchRequest.setPageNumber(1)
            sdkSearchRequest.setPageSize(25)
            val sortBy = SearchSort()
            sortBy.setSortBy("created")
            sortBy.setSortOrder(SearchSort.SortOrderEnum.DESC)
            sdkSearchRequest.setSort(listOf(sortBy))
            sdkSearchRequest.setExpand(listOf("from"))
            val list = ArrayList<SearchCriteria>()
            val searchTermCriteria = SearchCriteria()
            searchTermCriteria.setType(SearchCriteria.TypeEnum.SIMPLE)
            searchTermCriteria.setValue(search.query.query.toLowerCase())
            searchTermCriteria.setFields(listOf("body"))
            list.add(searchTermCriteria)
            val targetCriteria = SearchCriteria()
            targetCriteria.setType(SearchCriteria.TypeEnum.EXACT)
            targetCriteria.setValue(search.query.jid)
            targetCriteria.setFields(listOf("targetJids"))
            list.add(targetCriteria)
            sdkSearchRequest.setQuery(list)
            request.c(sdkSearchRequest)
            return request
        }
    }

    /**
     * Holds at most two searches. When an evicted query is requested again, it starts over with a
     * fresh ChatSearch.
     */
    private val searchCache = LruCache<ChatSearch.Query, ChatSearch>(2)

    /**
     * Equal queries share one ChatSearch, so its paging state and results carry over between
     * callers.
     */
    fun getOrCreateSearch(query: ChatSearch.Query): ChatSearch {
        var search = searchCache.get(query)
        if (search == null) {
            search = ChatSearch(query)
            searchCache.put(query, search)
        }
        return search
    }
}
