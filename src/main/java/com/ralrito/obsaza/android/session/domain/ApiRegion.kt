/*
 * Lists the supported API regions, each pairing a display name, a string resource for its label
 * and a login host URL. ApiEnvironment reads the host and label from here unless overridden, and
 * fromRegionName maps a stored display name back to an entry.
 */
package com.ralrito.obsaza.android.session.domain

import com.ralrito.obsaza.android.session.R

enum class ApiRegion(val regionName: String, val regionLabelResId: Int, val host: String) {
    AmericasEast("Americas (US East)", R.string.api_environment_region_label_americas_us_east, "https://login.use1.example"),
    AmericasWest("Americas (US West)", R.string.api_environment_region_label_americas_us_west, "https://login.usw2.example"),
    Australia("Australia", R.string.api_environment_region_label_australia, "https://login.au.example"),
    Ireland("EU (Ireland)", R.string.api_environment_region_label_ireland, "https://login.ie.example"),
    Japan("Tokyo", R.string.api_environment_region_label_japan, "https://login.jp.example"),
    Frankfurt("Frankfurt", R.string.api_environment_region_label_frankfurt, "https://login.de.example"),
    London("London", R.string.api_environment_region_label_london, "https://login.euw2.example"),
    Canada("Canada", R.string.api_environment_region_label_canada, "https://login.cac1.example"),
    Seoul("Seoul", R.string.api_environment_region_label_seoul, "https://login.apne2.example"),
    Mumbai("Mumbai", R.string.api_environment_region_label_mumbai, "https://login.aps1.example"),
    Osaka("Osaka", R.string.api_environment_region_label_osaka, "https://login.apne3.example"),
    UAE("UAE", R.string.api_environment_region_label_uae, "https://login.mec1.example"),
    Zurich("Zurich", R.string.api_environment_region_label_zurich, "https://login.euc2.example"),
    /**
     * SaoPauloMisspell and SaoPaulo share label and host, so a region stored as either "Sao Paolo"
     * or "Sao Paulo" resolves to the same endpoint.
     */
    SaoPauloMisspell("Sao Paolo", R.string.api_environment_region_label_sao_paulo, "https://login.sae1.example"),
    SaoPaulo("Sao Paulo", R.string.api_environment_region_label_sao_paulo, "https://login.sae1.example"),
    FedRamp("FedRAMP", R.string.api_environment_region_label_fedramp, "https://login.use2.gov.example");

    companion object {
        /**
         * Scans entries in declaration order with an exact, case-sensitive comparison; for example
         * "Tokyo" yields Japan, while "Japan" or "tokyo" yields null.
         */
        fun fromRegionName(regionName: String): ApiRegion? {
            for (region in values()) {
                if (region.regionName == regionName) {
                    return region
                }
            }
            // Reached when no entry matched, including for an empty string.
            return null
        }
    }
}
