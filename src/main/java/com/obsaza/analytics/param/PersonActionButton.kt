/*
 * Analytics parameter values naming a person action button: chat, SMS, email, voice, favorite.
 */
package com.obsaza.analytics.param

enum class PersonActionButton {
    CHAT,
    SMS,
    EMAIL,
    VOICE,
    FAVORITE
}
