/*
 * Carries a group search result count as a plain int.
 */
package com.obsaza.event;

public class GroupsSearchCountEvent {
    private int count;

    public GroupsSearchCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
