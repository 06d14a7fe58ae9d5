/*
 * A place value. As a data class, two are equal when city, region and country all match.
 */
package com.obsaza.domain

data class Geolocation(val city: String?,
                       val region: String?,
                       val country: String?)
