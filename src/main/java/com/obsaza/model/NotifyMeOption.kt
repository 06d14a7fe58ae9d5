/*
 * Links each JSON option name to a string resource that holds its stored preference value.
 */
package com.obsaza.model

import android.content.Context
import com.fasterxml.jackson.annotation.JsonProperty
import com.obsaza.R

enum class NotifyMeOption(private val preferenceValue: Int) {

    @JsonProperty("Always")
    ALWAYS(R.string.setting_chat_background_notification_notify_me_option_value_always),

    @JsonProperty("OnlyWhenInactive")
    ONLY_WHEN_INACTIVE(R.string.setting_chat_background_notification_notify_me_option_value_only_when_inactive);

    companion object {
        /**
         * Looks up the option whose resource string equals the stored text and returns null when
         * none matches.
         */
        fun valueOf(context: Context, value: String): NotifyMeOption? {
            return values().firstOrNull { context.getString(it.preferenceValue) == value }
        }
    }
}
