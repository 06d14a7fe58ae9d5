/*
 * Event carrying a possibly null chat information delegate for a direct message.
 */
package com.obsaza.sdk.event

import com.obsaza.sdk.ChatProvider

class GlobalNewDirectMessageReceivedEvent(val chatInformationDelegate: ChatProvider.ChatInformationDelegate?)
