package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.calsanex.sdk.v2.api.SearchApi
import com.obsaza.domain.EntitySearch
import com.obsaza.domain.UserSearch
import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload
import com.calsanex.sdk.v2.model.User
import com.calsanex.sdk.v2.model.UserAggregation
import java.io.Serializable

class UserRowSearchViewModelProvider(mapper: ObjectMapper, searchApi: SearchApi, searchProvider: SpecializedEntitySearchRequestProvider<*, *, *>,fetchSuccessFunction: Function1<*, out Function1<FetchEntitiesPageFinishedPayload<User>?, Unit>>, fetchFailureFunction: Function1<*, out Function1<Throwable?, Unit>>) : EntitySearchProvider<UserSearch, UserSearch.Query, User>(mapper, searchApi, searchProvider, fetchSuccessFunction, fetchFailureFunction) {

    /**
     * criteria must be a UserSearch.Query. Anything else throws ClassCastException.
     */
    override fun newSearch(criteria: Serializable): EntitySearch<*, *> {
        return UserSearch(criteria as UserSearch.Query)
    }

    /**
     * The payload's aggregations are stored on the search before the base class applies the page.
     * The unchecked cast assumes they are keyed by UserSearch.Field.
     */
    override fun applyPage(search: EntitySearch<*, *>, payload: FetchEntitiesPageFinishedPayload<User>) {
        (search as UserSearch).updateAggregations(payload.aggregations as Map<UserSearch.Field, List<UserAggregation>>)
        super.applyPage(search, payload)
    }
}
