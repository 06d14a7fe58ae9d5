/*
 * Carries a people search result count as a plain int.
 */
package com.obsaza.event;

public class PeopleSearchCountEvent {
    private int count;

    public PeopleSearchCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
