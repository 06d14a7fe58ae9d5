/*
 * Event carrying a count of inserted messages and their starting index.
 */
package com.obsaza.sdk.event

class ChatMessagesInsertedEvent(val count: Int, val startIndex: Int)
