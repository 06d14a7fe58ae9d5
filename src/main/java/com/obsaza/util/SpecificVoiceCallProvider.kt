/*
 * Declares the calls a voice call implementation must offer: dialing a phone number or a user GUID
 * from an activity, plus two capability flags.
 */
package com.obsaza.util

import com.obsaza.activity.OSActivity

import java.util.UUID

/**
 * Provides a specific voice call implementation.
 */
interface SpecificVoiceCallProvider {
    fun dialPhoneNumber(activity: OSActivity, phoneNumberString: String)

    fun dialUserGuid(activity: OSActivity, userGuid: UUID)

    val canDialUserGuids: Boolean
    val canDialFieldConfigContactsWithExtensionOnly: Boolean
}
