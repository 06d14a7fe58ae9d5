package com.obsaza.domain

/**
 * EXHAUSTED is the only state beyond ChatSearch's READY.
 */
enum class PaginatedDataSourceState {
    INIT, FETCHING, READY, EXHAUSTED
}
