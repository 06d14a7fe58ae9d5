package com.obsaza.domain

/**
 * Constant order fixes ordinal(); append rather than insert.
 */
enum class OutboundCallPreference {
    UNDECIDED,
    NATIVE,
    COMMUNICATE
}
