/*
 * Carries a search term string; the field has package access, not private.
 */
package com.obsaza.event;

public class DirectedSearchTagEvent {
    String term;

    public DirectedSearchTagEvent(String term) {
        this.term = term;
    }

    public String getTerm() {
        return term;
    }
}
