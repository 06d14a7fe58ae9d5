/*
 * Carries one message string about a network request in progress.
 */
package com.obsaza.event;

public class NetworkRequestInProgressEvent {
    private final String message;

    public NetworkRequestInProgressEvent(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
