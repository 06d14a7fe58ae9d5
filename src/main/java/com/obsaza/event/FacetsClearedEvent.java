package com.obsaza.event;

/**
 * Subscribers match on the type alone, since no state travels with it.
 */
public class FacetsClearedEvent {
    // intentionally empty
}
