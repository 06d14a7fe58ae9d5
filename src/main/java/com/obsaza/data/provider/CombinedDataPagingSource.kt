/*
 * Paging 3 source that loads groups and users from the search API, 25 per page and sorted by name,
 * and maps each result to a UI model. Each load builds a request from the search query, runs it on
 * the IO dispatcher and returns a page whose keys step by one. Failures are logged and returned as
 * a load error rather than thrown.
 */
package com.obsaza.data.provider

import android.util.Log
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.calsanex.sdk.v2.api.SearchApi
import com.calsanex.sdk.v2.api.request.PostSearchRequest
import com.calsanex.sdk.v2.model.SearchCriteria
import com.calsanex.sdk.v2.model.SearchRequest
import com.obsaza.boundary.CombinedResponseMapper
import com.obsaza.domain.CombinedSearch
import com.obsaza.mvp.CombinedResponseModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CombinedDataPagingSource(
        val search: CombinedSearch,
        val searchApi: SearchApi,
        val combinedResponseMapper: CombinedResponseMapper
) : PagingSource<Int, CombinedResponseModel<*>>() {

    private val logTag = CombinedDataPagingSource::class.simpleName

    override fun getRefreshKey(state: PagingState<Int, CombinedResponseModel<*>>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Refresh restarts at the page around the anchor: a page with prevKey 2 gives 3, and a
            // first page with no prevKey and nextKey 2 gives 1.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CombinedResponseModel<*>> = try {
        // Keys are 1-based page numbers, and the first load has no key, so it starts at page 1.
        val page = params.key ?: 1
        val searchRequest = SearchRequest().apply {
            types = listOf("groups", "users")
            pageNumber = page
            pageSize = 25
            sortBy = "name"
            sortOrder = SearchRequest.SortOrderEnum.ASC
            // A blank query is sent as match-all rather than as an empty query string.
            query = if (search.query.isNotBlank()) {
                listOf(SearchCriteria().apply {
                    type = SearchCriteria.TypeEnum.QUERY_STRING
                    value = search.query
                })
            } else {
                listOf(SearchCriteria().apply {
                    type = SearchCriteria.TypeEnum.MATCH_ALL
                })
            }
        }
        val request = PostSearchRequest.b()
                .b(searchRequest)
                .c(false)
                .a()
        // The SDK call runs on the IO dispatcher so the caller's thread is not held while it
        // waits.
        val response = withContext(Dispatchers.IO) { searchApi.postSearch(request) }
        val entities = response.results.map(combinedResponseMapper::toUIModel)
        LoadResult.Page(
                data = entities,
                prevKey = if (page == 1) null else page - 1,
                nextKey = if (entities.isNotEmpty()) page + 1 else null
        )
    } catch (exception: Exception) {
        Log.e(logTag, "An error occurred while trying to load combined data from source", exception)
        LoadResult.Error(exception)
    }
}
