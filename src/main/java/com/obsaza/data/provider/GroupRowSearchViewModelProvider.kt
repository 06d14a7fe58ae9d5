/*
 * Binds the generic search provider to group searches keyed by the query string. The supplied
 * functions turn API groups into group row models, and eviction hands models back through
 * toApiEntity so the request provider can release them.
 */
package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.calsanex.sdk.v2.model.Group
import com.obsaza.domain.GroupSearch
import com.obsaza.mvp.GroupRowSearchModel

/**
 * Searches are keyed by the query string. Groups from the API become group row models and back.
 */
class GroupRowSearchViewModelProvider(
    objectMapper: ObjectMapper,
    searchApi: SearchApi,
    specializedEntitySearchRequestProvider: SpecializedEntitySearchRequestProvider<String, Group, GroupSearch>,
    toDomainEntity: (Group) -> GroupRowSearchModel.GroupModel,
    toApiEntity: (GroupRowSearchModel.GroupModel) -> Group?
) : EntitySearchProvider<String, GroupSearch, Group, GroupRowSearchModel.GroupModel>(
    objectMapper,
    searchApi,
    specializedEntitySearchRequestProvider,
    toDomainEntity,
    toApiEntity
) {

    public override fun newSearch(query: String) = GroupSearch(query)
}
