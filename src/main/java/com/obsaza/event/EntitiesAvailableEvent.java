/*
 * Concrete API-result event; ApiRequestCompletedEvent's factories build this class through its
 * public (Boolean, String) constructor.
 */
package com.obsaza.event;

import com.obsaza.util.IndirectlyInstantiated;

@IndirectlyInstantiated
public class EntitiesAvailableEvent extends ApiRequestCompletedEvent {
    public EntitiesAvailableEvent(Boolean success, String errorMessage) {
        super(success, errorMessage);
    }
}
