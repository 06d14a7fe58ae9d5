/*
 * Two kinds of topic, presence and badging, as enum constants.
 */
package com.obsaza.sdk.xmpp

enum class HawkTopicType {
    Presence,
    Badging
}
