/*
 * Two roster sort orders: most recent first, or alphabetical.
 */
package com.obsaza.domain;

public enum ChatRosterSortPreference {
    RECENT,
    A_TO_Z
}
