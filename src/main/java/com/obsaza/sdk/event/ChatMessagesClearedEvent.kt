/*
 * Event with no constructor data; its previousItemCount getter always returns zero.
 */
package com.obsaza.sdk.event

class ChatMessagesClearedEvent {
    val previousItemCount: Int
        get() = 0
}
