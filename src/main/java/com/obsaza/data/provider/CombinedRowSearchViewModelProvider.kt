package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.domain.CombinedSearch
import com.obsaza.domain.EntitySearch
import java.io.Serializable

class CombinedRowSearchViewModelProvider(
        objectMapper: ObjectMapper,
        searchApi: SearchApi,
        requestProvider: SpecializedEntitySearchRequestProvider<*>,
        toDomainEntity: (Nothing) -> Nothing,
        toApiEntity: (Nothing) -> Nothing
) : EntitySearchProvider<Nothing, Nothing>(
        objectMapper,
        searchApi,
        requestProvider,
        toDomainEntity,
        toApiEntity
) {

    /**
     * param must be a String, or the cast throws ClassCastException. The search is always typed
     * COMBINED.
     */
    override fun newSearch(param: Serializable): EntitySearch {
        return CombinedSearch(param as String, EntitySearch.Type.COMBINED)
    }
}
