/*
 * Specialises EntitySearch for people, always as Type.PERSON, with a free-text query plus field
 * refinements. Per-field aggregation lists are kept beside the results; they are replaced
 * wholesale rather than merged, and only fields flagged as aggregated may be read.
 */
package com.obsaza.domain

import androidx.annotation.StringRes
import com.calsanex.sdk.v2.model.UserAggregation
import com.obsaza.R
import com.obsaza.mvp.PeopleRowSearchModel
import java.io.Serializable

class UserSearch(
    query: Query,
    private val aggregations: MutableMap<Field, List<UserAggregation>> = mutableMapOf()
) : EntitySearch<UserSearch.Query, PeopleRowSearchModel.UserModel>(query, EntitySearch.Type.PERSON) {

    fun getAggregationsByField(field: Field): List<UserAggregation> {
        // check throws IllegalStateException for LANGUAGES or NAME, the only non-aggregated
        // fields; an aggregated field missing from the map yields an empty list.
        check(field.aggregated) { "Not aggregated field: $field" }
        return aggregations[field] ?: listOf()
    }

    fun replaceAggregations(replacement: Map<Field, List<UserAggregation>>) {
        // Clearing first drops fields absent from the replacement, so stale aggregations do not
        // survive.
        aggregations.clear()
        aggregations.putAll(replacement)
    }

    /**
     * Counts entries across all fields, for example 3 departments and 2 hobbies give 5.
     */
    fun getAggregationsCountSum() = aggregations.values.sumOf { it.size }

    enum class Field(val id: String, val aggregated: Boolean, @StringRes val titleStringId: Int) {
        CERTIFICATIONS("certifications", true, R.string.user_search_field_certifications),
        DEPARTMENT("department", true, R.string.user_search_field_department),
        HOBBIES("hobbies", true, R.string.user_search_field_hobbies),
        INTERESTS("interests", true, R.string.user_search_field_interests),
        LANGUAGES("languages.name", false, R.string.user_search_field_language),
        NAME("name", false, R.string.user_search_field_name),
        PROFILE_SKILLS("profileSkills", true, R.string.user_search_field_profile_skills),
        TITLE("title", true, R.string.user_search_field_title)
    }

    data class Query(val queryString: String? = null, val refinements: List<Refinement> = listOf()) :
        Serializable {

        /**
         * Matches by data-class equality, so field, value and precision must all be equal.
         */
        fun containsRefinement(refinement: Refinement) = refinements.contains(refinement)

        data class Refinement(val field: Field, val value: String, val precision: Precision) :
            Serializable {
            enum class Precision {
                EXACT, FUZZY
            }
        }
    }
}
