/*
 * Analytics parameter values for an exit: changes saved, abandoned, or none made.
 */
package com.obsaza.analytics.param

enum class ExitCondition {
    SAVE_CHANGES, ABANDON_CHANGES, NO_CHANGES
}
