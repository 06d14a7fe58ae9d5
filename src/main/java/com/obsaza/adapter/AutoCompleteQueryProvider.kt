/*
 * Builds search and suggest requests for the calsanex SDK from typed text or from a single
 * refinement. Each method wraps one criterion in a request model, picks the entity types from the
 * fixed lists, and hands the model to the request builder. The lists are set once at construction
 * and never reassigned, so the methods share them and can be called in any order.
 */
package com.obsaza.adapter

import com.calsanex.sdk.v2.api.request.PostSearchRequest
import com.calsanex.sdk.v2.api.request.PostSearchSuggestRequest
import com.calsanex.sdk.v2.model.SearchCriteria
import com.calsanex.sdk.v2.model.SearchRequest
import com.calsanex.sdk.v2.model.SuggestSearchCriteria
import com.calsanex.sdk.v2.model.SuggestSearchRequest
import com.obsaza.domain.UserSearch

internal class AutoCompleteQueryProvider {
    /**
     * The fields matched by the free-text suggest requests; the refinement request matches only
     * its own field id instead.
     */
    private val searchFields = listOf("certifications", "department", "hobbies", "interests", "language", "name", "profileSkills", "title")
    /**
     * The related data requested with user suggestions; the group and user-and-group suggest
     * requests don't ask for it.
     */
    private val expandFields = listOf("conversationSummary", "geolocation", "outOfOffice", "presence", "routingStatus", "images")
    private val userTypes = listOf("users")
    private val groupTypes = listOf("groups")
    private val userAndGroupTypes = listOf("users", "groups")

    /**
     * A full search rather than a suggestion, over users only, with one query-string criterion
     * using AND and results sorted by score. Unlike the suggest methods, it takes a non-null
     * query.
     */
    fun createUserSearchRequest(queryString: String): PostSearchRequest {
        val searchRequest = SearchRequest()
                .types(userTypes)
                .query(listOf(
                        SearchCriteria()
                                .value(queryString)
                                .type(SearchCriteria.TypeEnum.QUERY_STRING)
                                .operator(SearchCriteria.OperatorEnum.AND))
                )
                .sortOrder(SearchRequest.SortOrderEnum.SCORE)

        return PostSearchRequest.b()
                .b(searchRequest)
                .c(true)
                .a()
    }

    /**
     * Users and groups are suggested from one request over every search field, without expansion,
     * and a null query is passed through unchanged as the criterion value.
     */
    fun createUserAndGroupSuggestRequest(queryString: String?): PostSearchSuggestRequest {
        val searchRequest = SuggestSearchRequest()
                .types(userAndGroupTypes)
                .query(listOf(SuggestSearchCriteria()
                        .fields(searchFields)
                        .value(queryString))
                )

        return PostSearchSuggestRequest.b()
                .b(searchRequest)
                .c()
                .a()
    }

    /**
     * The same shape as the user-and-group request, limited to groups.
     */
    fun createGroupSuggestRequest(queryString: String?): PostSearchSuggestRequest {
        val searchRequest = SuggestSearchRequest()
                .types(groupTypes)
                .query(listOf(SuggestSearchCriteria()
                        .fields(searchFields)
                        .value(queryString))
                )

        return PostSearchSuggestRequest.b()
                .b(searchRequest)
                .c()
                .a()
    }

    /**
     * The suggestion matches only the refinement's field id with its value, not searchFields, and
     * is restricted to users with the same expansion as createUserSuggestRequest.
     */
    fun createRefinementSuggestRequest(refinement: UserSearch.Query.Refinement): PostSearchSuggestRequest {
        val searchRequest = SuggestSearchRequest()
                .types(userTypes)
                .query(listOf(SuggestSearchCriteria()
                        .fields(listOf(refinement.field.id))
                        .value(refinement.value))
                )
                .expand(expandFields)

        return PostSearchSuggestRequest.b()
                .b(searchRequest)
                .c()
                .a()
    }

    /**
     * The same shape as the refinement request, but the query is matched across every field in
     * searchFields.
     */
    fun createUserSuggestRequest(queryString: String?): PostSearchSuggestRequest {
        val searchRequest = SuggestSearchRequest()
                .types(userTypes)
                .query(listOf(SuggestSearchCriteria().fields(searchFields).value(queryString)))
                .expand(expandFields)

        return PostSearchSuggestRequest.b()
                .b(searchRequest)
                .c()
                .a()
    }
}
