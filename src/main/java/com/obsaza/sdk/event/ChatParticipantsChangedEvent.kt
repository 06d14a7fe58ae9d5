/*
 * Event signalling that chat participants changed; it carries no data at all.
 */
package com.obsaza.sdk.event

class ChatParticipantsChangedEvent()
