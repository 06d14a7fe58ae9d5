/*
 * Adapts the generic EntitySearchProvider to people search. It passes the user page fetcher and
 * the converters between User and PeopleRowSearchModel.UserModel to the base class, creates a
 * UserSearch for each query, and copies each page's aggregations onto the search before the base
 * page handling.
 */
package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.domain.UserSearch
import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload
import com.calsanex.sdk.v2.model.User
import com.calsanex.sdk.v2.model.UserAggregation
import com.obsaza.mvp.PeopleRowSearchModel

class UserRowSearchViewModelProvider(mapper: ObjectMapper, searchApi: SearchApi, searchProvider: SpecializedEntitySearchRequestProvider<UserSearch.Query, User, UserSearch>, toDomainEntity: (User) -> PeopleRowSearchModel.UserModel, toApiEntity: (PeopleRowSearchModel.UserModel) -> User?) : EntitySearchProvider<UserSearch.Query, UserSearch, User, PeopleRowSearchModel.UserModel>(mapper, searchApi, searchProvider, toDomainEntity, toApiEntity) {

    override fun newSearch(criteria: UserSearch.Query): UserSearch {
        return UserSearch(criteria)
    }

    /**
     * The unchecked cast assumes the payload's aggregations are keyed by UserSearch.Field with
     * UserAggregation lists, the shape UserEntitySearchRequestProvider builds. Aggregations are
     * replaced before super.applyPage runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun applyPage(search: UserSearch, payload: FetchEntitiesPageFinishedPayload<PeopleRowSearchModel.UserModel>) {
        search.replaceAggregations(payload.aggregations as Map<UserSearch.Field, List<UserAggregation>>)
        super.applyPage(search, payload)
    }
}
