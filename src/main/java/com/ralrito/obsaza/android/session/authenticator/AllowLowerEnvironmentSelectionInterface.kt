/*
 * Exposes whether lower environments may be offered for selection.
 */
package com.ralrito.obsaza.android.session.authenticator

interface AllowLowerEnvironmentSelectionInterface {
    val isLowerEnvironmentSelectionAllowed: Boolean
}
