/*
 * Two visibility states an activity can be in: foregrounded or backgrounded.
 */
package com.obsaza.event

enum class OSActivityVisibilityEvent {
    FOREGROUNDED,
    BACKGROUNDED
}
