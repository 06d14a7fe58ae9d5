/*
 * Binds the generic entity search provider to combined group and user search. The object mapper,
 * search API, request provider and both entity converters are passed unchanged to the base class,
 * and this class only supplies how a new search is created from the text it receives.
 */
package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.domain.CombinedSearch
import com.obsaza.domain.EntitySearch
import com.obsaza.model.Combined
import com.obsaza.mvp.CombinedResponseModel

class CombinedRowSearchViewModelProvider(
        objectMapper: ObjectMapper,
        searchApi: SearchApi,
        requestProvider: SpecializedEntitySearchRequestProvider<String, Combined, CombinedSearch>,
        toDomainEntity: (Combined) -> CombinedResponseModel.CombinedModel,
        toApiEntity: (CombinedResponseModel.CombinedModel) -> Combined
) : EntitySearchProvider<String, CombinedSearch, Combined, CombinedResponseModel.CombinedModel>(
        objectMapper,
        searchApi,
        requestProvider,
        toDomainEntity,
        toApiEntity
) {

    /**
     * The search is always typed COMBINED.
     */
    override fun newSearch(param: String): CombinedSearch {
        return CombinedSearch(param, EntitySearch.Type.COMBINED)
    }
}
