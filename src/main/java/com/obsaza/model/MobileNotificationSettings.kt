/*
 * Maps the nested JSON shape mobile.notifications.when onto a NotifyMeOption and ignores unknown
 * keys at every level. The "when" value must be one of the enum's JsonProperty names.
 */
package com.obsaza.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MobileNotificationSettings(@JsonProperty("mobile") val mobile: MobileSettings) {
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class MobileSettings(@JsonProperty("notifications") val notifications: NotificationSettings) {
        @JsonIgnoreProperties(ignoreUnknown = true)
        data class NotificationSettings(@JsonProperty("when") val notifyMeOption: NotifyMeOption)
    }
}
