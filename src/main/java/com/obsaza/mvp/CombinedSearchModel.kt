/*
 * A ViewModel that serves combined search results as a paged flow, which a paging source built
 * from the search, the API and the mapper loads.
 */
package com.obsaza.mvp

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.boundary.CombinedResponseMapper
import com.obsaza.data.provider.CombinedDataPagingSource
import com.obsaza.domain.CombinedSearch

class CombinedSearchModel(val search: CombinedSearch,
                          val searchApi: SearchApi,
                          val combinedResponseMapper: CombinedResponseMapper): ViewModel() {
    /**
     * Pages hold 25 items. The lambda builds a fresh paging source whenever the Pager needs one,
     * and cachedIn keeps the loaded pages in viewModelScope, so later collectors reuse them until
     * the ViewModel is cleared.
     */
    val combinedListData = Pager(PagingConfig(pageSize = 25)) {
        CombinedDataPagingSource(search, searchApi, combinedResponseMapper)
    }.flow.cachedIn(viewModelScope)
}
