/*
 * Orders topic priorities by integer level, from Persistent (0) to Minimal (3).
 */
package com.obsaza.sdk.xmpp

enum class HawkTopicPriority constructor(val priority: Int) {
    Persistent(0),
    Focused(1),
    Ongoing(2),
    Minimal(3)
}
