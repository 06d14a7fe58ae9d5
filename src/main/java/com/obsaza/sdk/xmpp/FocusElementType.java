/*
 * Focus element types; item is the only constant defined.
 */
package com.obsaza.sdk.xmpp;

public enum FocusElementType {
    item
}
