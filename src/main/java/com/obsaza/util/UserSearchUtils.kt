/*
 * Turns user search text into a UserSearch.Query. A leading "prefix:" that matches a field title
 * selects a fuzzy search on that field. Prefixes are matched lowercase.
 */
package com.obsaza.util

import android.content.Context

import com.obsaza.domain.UserSearch
import java.util.Locale

/**
 * If two fields share a localized title, toMap keeps the last one.
 */
fun buildFieldPrefixMap(context: Context): Map<String, UserSearch.Field> =
        UserSearch.Field.values().map { context.getString(it.titleStringId).lowercase(Locale.getDefault()) to it }.toMap()

fun parseQuery(queryString: String, directedSearchFieldPrefixes: Map<String, UserSearch.Field>): UserSearch.Query? {
    val colonIndex = queryString.indexOf(':')

    // No colon, or a colon as the final character (for example "name:"), searches the whole string
    // as plain text.
    if (colonIndex < 0 || colonIndex >= queryString.lastIndex) {
        return UserSearch.Query(queryString)
    }

    val fieldName = queryString.substring(0, colonIndex).lowercase(Locale.getDefault())
    val searchTerm = queryString.substring(colonIndex + 1)
    val directedSearchField: UserSearch.Field? = directedSearchFieldPrefixes[fieldName]

    // With "name:bob" and "name" mapped to a field, this yields an empty free-text query refined
    // by that field with fuzzy term "bob". An unknown prefix returns null.
    return directedSearchField?.let {
        UserSearch.Query("", listOf(UserSearch.Query.Refinement(directedSearchField, searchTerm, UserSearch.Query.Refinement.Precision.FUZZY)))
    }
}
