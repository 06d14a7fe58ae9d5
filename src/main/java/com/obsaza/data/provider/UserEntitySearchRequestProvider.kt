/*
 * Turns a UserSearch and page number into a SearchApi request and parses the raw response into a
 * FetchEntitiesPageFinishedPayload of Users with aggregation buckets. createPageFetch only wraps
 * fetchPage lazily, so the blocking call runs when and where the returned Single is subscribed.
 * The aggregation list is built once in init and reused for every request and for mapping the
 * response buckets back to fields.
 */
package com.obsaza.data.provider

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.ObjectReader
import com.calsanex.sdk.v2.api.SearchApi
import com.calsanex.sdk.v2.api.postSearchWorkaround
import com.calsanex.sdk.v2.api.request.PostSearchRequest
import com.calsanex.sdk.v2.model.SearchAggregation
import com.calsanex.sdk.v2.model.SearchCriteria
import com.calsanex.sdk.v2.model.SearchRequest
import com.calsanex.sdk.v2.model.User
import com.calsanex.sdk.v2.model.UserAggregation
import com.calsanex.sdk.v2.model.idAsGuid
import com.obsaza.domain.EntitySearch
import com.obsaza.domain.UserSearch
import com.obsaza.domain.payload.FetchEntitiesPageFinishedPayload
import com.obsaza.sdk.xmpp.HawkDataManager
import com.obsaza.sdk.xmpp.HawkTopicPriority
import io.reactivex.Single
import io.reactivex.internal.operators.single.SingleFromCallable
import java.util.concurrent.Callable

/**
 * Fetches user search pages and subscribes to presence for every returned user. release
 * removes that subscription at the same Minimal priority.
 */
class UserEntitySearchRequestProvider(val searchApi: SearchApi,
                                      val objectMapper: ObjectMapper,
                                      val hawkDataManager: HawkDataManager
): SpecializedEntitySearchRequestProvider<UserSearch.Query, User, UserSearch> {

    /**
     * The cast throws ClassCastException if anything other than a UserSearch is passed, but only
     * here, before any request is made.
     */
    override fun createPageFetch(search: EntitySearch<*, *>, page: Int) : Single<FetchEntitiesPageFinishedPayload<User>> {
        val userSearch = search as UserSearch
        return SingleFromCallable(Callable { fetchPage(page, userSearch) })
    }

    override fun release(entity: User) {
        hawkDataManager.removePresenceSubscription(entity.idAsGuid, HawkTopicPriority.Minimal)
    }

    private val types: List<String> = listOf("users")

    /**
     * Related data asked to be included with each returned user.
     */
    private val expand: List<String> = listOf(
        "certifications",
        "conversationSummary",
        "geolocation",
        "outOfOffice",
        "presence",
        "routingStatus"
    )

    /**
     * Ids of every UserSearch.Field, computed on the first free-text query; the query string is
     * matched against all of them.
     */
    private val lazyFields: Lazy<List<String>> = lazy { UserSearch.Field.values().map { it.id } }

    private val returnFields: List<String> = listOf("ALL_FIELDS")

    private val aggregations: ArrayList<SearchAggregation>

    /**
     * One TERM aggregation per field flagged aggregated. The enum name becomes the aggregation
     * name, used to look up response buckets, and the field id maps the result back to the enum.
     */
    init {
        aggregations = ArrayList()
        for (field in UserSearch.Field.values()) {
            if (field.aggregated) {
                val aggregation = SearchAggregation()
                aggregation.name = field.name
                aggregation.field = field.id
                aggregation.type = SearchAggregation.TypeEnum.TERM
                this.aggregations.add(aggregation)
            }
        }
    }

    /**
     * Readers are created on first use and reused for every page, since a Jackson ObjectReader is
     * immutable.
     */
    private val userReader: Lazy<ObjectReader> = lazy { objectMapper.readerFor(User::class.java) }
    private val userAggregationReader: Lazy<ObjectReader> = lazy { objectMapper.readerFor(UserAggregation::class.java) }

    private fun fetchPage(page: Int, search: UserSearch): FetchEntitiesPageFinishedPayload<User> {

        val body = SearchRequest()
        body.types = types
        body.pageNumber = page
        // Page size is fixed at 25 regardless of the search.
        body.pageSize = 25

        val queryText: String? = search.query.queryString
        val queryEmpty = queryText == null || queryText.isNullOrBlank()
        val refinementsEmpty = search.query.refinements.isEmpty()
        // A blank query such as "  " with no refinements becomes a single MATCH_ALL sorted by name
        // ascending. Any text or refinement switches to relevance (SCORE) ordering.
        if (queryEmpty && refinementsEmpty) {
            val matcher = SearchCriteria()
            matcher.type = SearchCriteria.TypeEnum.MATCH_ALL
            body.query = listOf(matcher)
            body.sortBy = UserSearch.Field.NAME.id
            body.sortOrder = SearchRequest.SortOrderEnum.ASC
        } else {
            val criteriaQueryString = ArrayList<SearchCriteria>()
            // Blank text with refinements yields only the refinement criteria, with no free-text
            // criterion.
            if (queryText != null && !queryText.isBlank()) {
                val query = SearchCriteria()
                query.fields = lazyFields.value
                query.type = SearchCriteria.TypeEnum.QUERY_STRING
                query.value = search.query.queryString
                criteriaQueryString.add(query)
            }

            if (!refinementsEmpty) {
                for (refinement in search.query.refinements) {
                    val criteria = SearchCriteria()
                    criteria.fields = listOf<String>(refinement.field.id)
                    // An exhaustive when over the enum, so adding a Precision constant fails to
                    // compile until it is mapped here. FUZZY becomes QUERY_STRING on that one
                    // field.
                    criteria.type = when (refinement.precision) {
                        UserSearch.Query.Refinement.Precision.EXACT -> SearchCriteria.TypeEnum.EXACT
                        UserSearch.Query.Refinement.Precision.FUZZY -> SearchCriteria.TypeEnum.QUERY_STRING
                    }
                    criteria.value = refinement.value
                    criteriaQueryString.add(criteria)
                }
            }
            body.query = criteriaQueryString.toList()
            body.sortOrder = SearchRequest.SortOrderEnum.SCORE
        }

        body.returnFields = returnFields
        body.expand = expand
        val aggregations = this.aggregations
        body.aggregations = aggregations
        val request = PostSearchRequest.b().b(body).c(false).a()

        val response = searchApi.postSearchWorkaround(request)
        val payloadBuilder = FetchEntitiesPageFinishedPayload.Builder<User>()
        val results = response.results
        // Each raw result is deserialized into a User with the shared reader.
        payloadBuilder.setEntities(results.map { userReader.value.readValue<User>(it) })
        payloadBuilder.setPageCount(response.pageCount.toInt())
        payloadBuilder.setPageNumber(response.pageNumber.toInt())
        payloadBuilder.setPageSize(response.pageSize.toInt())
        payloadBuilder.setTotal(response.total.toLong().toInt())
        // index of the first entity on the returned page
        val position = response.pageNumber.toInt() * response.pageSize.toInt() - response.pageSize.toInt()
        // Page 3 with size 25 gives 75 - 25 = 50.
        payloadBuilder.setPositionStart(Math.min(position, Integer.MAX_VALUE))
        // LinkedHashMap keeps the request's aggregation order. A field with no buckets in the
        // response still gets an entry with an empty list.
        val aggregationMap: MutableMap<UserSearch.Field, List<UserAggregation>> = LinkedHashMap<UserSearch.Field, List<UserAggregation>>(aggregations.size)
        for (aggregation in aggregations) {
            var items: List<UserAggregation>
            if (response.aggregations != null && response.aggregations.get(aggregation.name) != null) {
                val parsedItems = ArrayList<UserAggregation>()

                for (result in response.aggregations.get(aggregation.name)) {
                    val item = userAggregationReader.value.readValue<UserAggregation>(result)
                    parsedItems.add(item)
                }
                items = parsedItems
            } else {
                items = emptyList()
            }
            // Always finds a match, because every aggregation was built from one of these fields'
            // ids in init.
            val field = UserSearch.Field.values().first{ it.id == aggregation.field }
            aggregationMap.put(field, items)
        }
        payloadBuilder.setAggregations(aggregationMap)
        val payload = payloadBuilder.build()
        // Each user on the page gets a presence subscription before the payload is returned, even
        // if the caller never uses the Single's result.
        for (user in payload.entities) {
            hawkDataManager.subscribePresence(user.idAsGuid, HawkTopicPriority.Minimal)
        }
        return payload
    }

}
