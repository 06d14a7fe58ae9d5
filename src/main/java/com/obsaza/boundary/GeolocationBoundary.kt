package com.obsaza.boundary

import com.obsaza.domain.Geolocation

class GeolocationBoundary {
    /**
     * Formats [theirLocation] relative to [myLocation]: the country is left out when both share it,
     * and the region is left out for countries other than the United States.
     */
    fun formatLocation(theirLocation: Geolocation, myLocation: Geolocation?): String {
        if (myLocation == null) {
            return joinParts(theirLocation.city, theirLocation.region, theirLocation.country)
        }

        // A missing country becomes "", so it never equals a null country of mine.
        val theirCountry = theirLocation.country ?: ""

        if (theirCountry.equals(myLocation.country)) {
            return joinParts(theirLocation.city, theirLocation.region)
        }

        val usCountry = "United States"

        // Example: Austin, Texas, United States seen from Canada keeps its region, while Lyon,
        // Rhône, France gives "Lyon, France".
        if (!theirCountry.equals(usCountry)) {
            return joinParts(theirLocation.city, theirCountry)
        }

        return joinParts(theirLocation.city, theirLocation.region, theirLocation.country)
    }

    private fun joinParts(vararg parts: String?) = parts.filterNot { it.isNullOrEmpty() }.joinToString(separator = ", ")
}
