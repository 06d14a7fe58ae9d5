/*
 * Analytics parameter values for chat list ordering: by recency or alphabetically.
 */
package com.obsaza.analytics.param

enum class ChatSortOrderBy {
    RECENT,
    ALPHABETTICALLY
}
