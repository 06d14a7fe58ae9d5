package com.obsaza.event;

/**
 * Marker event with no payload; subscribers match on its type.
 */
public class RightDrawerActiveEvent {
    // intentionally empty
}
