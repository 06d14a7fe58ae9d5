/*
 * Event carrying the new chat subject as a String value.
 */
package com.obsaza.sdk.event

class ChatSubjectChangedEvent(val subject: String)
