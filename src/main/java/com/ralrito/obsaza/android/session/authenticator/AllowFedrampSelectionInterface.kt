/*
 * Exposes whether FedRAMP environments may be offered for selection.
 */
package com.ralrito.obsaza.android.session.authenticator

interface AllowFedrampSelectionInterface {
    val isFedrampSelectionAllowed: Boolean
}
