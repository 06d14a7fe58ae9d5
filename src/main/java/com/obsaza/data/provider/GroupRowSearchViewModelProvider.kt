package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.calsanex.sdk.v2.model.Group
import com.obsaza.domain.GroupSearch

/**
 * Searches are keyed by the query string. API and domain entities are both Group, so both
 * conversion functions map Group to Group.
 */
internal class GroupRowSearchViewModelProvider(
    objectMapper: ObjectMapper,
    searchApi: SearchApi,
    specializedEntitySearchRequestProvider: SpecializedEntitySearchRequestProvider<String, Group, GroupSearch>,
    toDomainEntity: (Group) -> Group,
    toApiEntity: (Group) -> Group
) : EntitySearchProvider<String, GroupSearch, Group, Group>(
    objectMapper,
    searchApi,
    specializedEntitySearchRequestProvider,
    toDomainEntity,
    toApiEntity
) {

    /**
     * The search holds only its query here. Pagination is attached when the base class creates it.
     */
    public override fun newSearch(query: String) = GroupSearch(query)
}
