package com.obsaza.data.provider

import android.content.SharedPreferences
import com.obsaza.domain.OutboundCallPreference

class OutboundCallPreferenceProvider(private val prefs: SharedPreferences) {

    /**
     * Returns the user's [OutboundCallPreference]. If the user has not chosen, checks if the legacy
     * call control outbound setting is present. If it is not, the preferred provider is undecided.
     */
    var preference: OutboundCallPreference
        get() = when {
            // The new key takes precedence over the legacy one. valueOf throws if the stored text
            // is not an OutboundCallPreference name.
            prefs.contains("pref_specific_voice_call_provider") -> {
                OutboundCallPreference.valueOf(requireNotNull(prefs.getString("pref_specific_voice_call_provider", "UNDECIDED")))
            }
            // Legacy setting, used to populate the new one:
            // Always ask = undecided
            // App = communicate
            // Cell Network = native
            prefs.contains("pref_call_controls_use_cell_for_outbound") -> {
                // A missing or unrecognised legacy value reads as UNDECIDED.
                when (prefs.getString("pref_call_controls_use_cell_for_outbound", null)) {
                    "useObsaZa" -> OutboundCallPreference.COMMUNICATE
                    "useCellNetwork" -> OutboundCallPreference.NATIVE
                    else -> OutboundCallPreference.UNDECIDED
                }
            }
            else -> OutboundCallPreference.UNDECIDED
        }
        set(value) {
            with(prefs.edit()) {
                // Only the new key is written. A leftover legacy key no longer matters because the
                // new key is checked first.
                putString("pref_specific_voice_call_provider", value.name)
                apply()
            }
        }
}
