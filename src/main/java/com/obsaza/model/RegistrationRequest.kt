/*
 * Carries a device registration, where name, applicationId and deviceType fall back to fixed
 * defaults while deviceToken, userId and sessionHash must always be given, and unknown JSON
 * properties are ignored when read.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.UUID

/**
 * Model object that conforms to RegistrationRequest
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RegistrationRequest (
    val name: String = "Collaborate for Android",
    val applicationId: String = "00000000-0000-0000-0000-000000000000",
    val deviceType: String = "android",
    val deviceToken: String,
    val userId: UUID,
    val sessionHash: String,
) {
    /**
     * Lists every field, with userId first and a line break before deviceToken.
     */
    override fun toString(): String =
        "RegistrationRequest[userId=$userId, name=$name, applicationId=$applicationId, deviceType=$deviceType, \n deviceToken=$deviceToken, sessionHash=$sessionHash]"
}
