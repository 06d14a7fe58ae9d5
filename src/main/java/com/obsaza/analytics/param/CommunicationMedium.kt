/*
 * Analytics parameter values naming a communication medium: SMS, email, voice, chat.
 */
package com.obsaza.analytics.param

enum class CommunicationMedium {
    SMS, EMAIL, VOICE, CHAT
}
