/*
 * Geolocation state contract: tracking switch, permission prompt flags and last report time.
 */
package com.obsaza.service.geolocation

import org.joda.time.Instant

interface IGeolocationModel {
    var enabled: Boolean
    var hasAskedForPermissionThisSession: Boolean
    var hasShownFinalPermissionRationale: Boolean
    var lastReported: Instant?
}
