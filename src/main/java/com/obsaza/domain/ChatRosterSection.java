/*
 * Four roster sections, the values that action-mode lifecycle events carry.
 */
package com.obsaza.domain;

public enum ChatRosterSection {
    PEOPLE,
    GROUPS,
    FAVORITES,
    CREATE_PERSONAL_GROUP_CHAT,
}
