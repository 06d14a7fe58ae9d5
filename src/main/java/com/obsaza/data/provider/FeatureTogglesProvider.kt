/*
 * Holds boolean feature toggles, each with a built-in default, and refreshes their values from the
 * network through fetchToggles. The getters read the shared value map under its lock and fall back
 * to the defaults until a fetch has stored values.
 */
package com.obsaza.data.provider

import com.google.common.collect.ImmutableMap

/**
 * Provides feature toggle values to those who ask.
 *
 * @property networkHelper A helper class to make network calls.
 */
open class FeatureTogglesProvider(private val networkHelper: NetworkHelper) {

    companion object {
        @JvmStatic
        fun fetchToggles(provider: FeatureTogglesProvider) {
            val toggleNames = provider.toggles.keys.toList()

            // Blocks the calling thread until the network returns values for every known toggle
            // name.
            val featureToggleValues = provider.networkHelper.getFeatureToggles(toggleNames).blockingGet()

            val toggleValuesBuilder = ImmutableMap.builder<String, Boolean>()

            toggleNames.forEach { name ->
                val value = featureToggleValues.get(name).asBoolean(provider.toggles[name]!!)
                toggleValuesBuilder.put(name, value)
            }

            // New values are built first and then swapped in under the same lock the getters take,
            // so a reader sees either all old or all new values.
            synchronized(provider.toggleValues) {
                provider.toggleValues.clear()
                provider.toggleValues.putAll(toggleValuesBuilder.build())
            }
        }
    }

    protected val toggles = mapOf(
        "androidNotifyMeOnMobileSettingsAvailable" to false,
        "GCAND-1069_android-chat-roster-endpoint" to false,
        "PURE-5838_android" to false,
        "PURE-6236_android" to false
    )

    /**
     * withDefault only affects getValue, so getValue returns the toggle's default while the map is
     * still empty.
     */
    private val toggleValues: MutableMap<String, Boolean> =
        mutableMapOf<String, Boolean>().withDefault { key -> toggles[key] ?: false }

    val androidNotifyMeOnMobileSettingsAvailable: Boolean
        get() = synchronized(toggleValues) { toggleValues.getValue("androidNotifyMeOnMobileSettingsAvailable") }

    val androidChatRosterEndpoint: Boolean
        get() = synchronized(toggleValues) { toggleValues.getOrDefault("GCAND-1069_android-chat-roster-endpoint", false) }

    val androidUnreadCountSync: Boolean
        get() = synchronized(toggleValues) { toggleValues.getValue("PURE-6236_android") }

    val androidChatReaction: Boolean
        get() = synchronized(toggleValues) { toggleValues.getValue("PURE-5838_android") }
}
