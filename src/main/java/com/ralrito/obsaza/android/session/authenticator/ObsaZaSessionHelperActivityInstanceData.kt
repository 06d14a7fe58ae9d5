package com.ralrito.obsaza.android.session.authenticator

/**
 * Marker interface for activity instance data singleton objects.
 */
interface ObsaZaSessionHelperActivityInstanceData {
}
