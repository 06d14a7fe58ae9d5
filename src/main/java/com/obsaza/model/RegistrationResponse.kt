/*
 * Holds the reply to a device registration, with every field required as a String, including
 * userId and selfUri, and unknown JSON properties skipped when read.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Model object that conforms to RegistrationResponse
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class RegistrationResponse (
    val id: String,
    val name: String,
    val applicationId: String,
    val deviceType: String,
    val sessionHash: String,
    val userId: String,
    val selfUri: String
) {
    /**
     * Prints every field, split across three lines, with id and userId first.
     */
    override fun toString(): String =
        "RegistrationResponse[id=$id, userId=$userId, name=$name, applicationId=$applicationId,\ndeviceType=$deviceType,sessionHash=$sessionHash,\nselfUri=$selfUri]"
}
