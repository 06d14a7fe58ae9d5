package com.obsaza.domain.payload;

/**
 * Classifies where a failure arose; UNKNOWN covers failures not yet classified.
 */
public enum FailureDomain {
    /**
     * The failure has to do with the network. (e.g. I, The Network, have failed you. Try again later)
     */
    NETWORK,

    /**
     * The Failure has to do with the HTTP Protocol. (e.g. We were able to talk to the server, but we were met with a
     * 404 not found)
     */
    HTTP,

    /**
     * Failure was something local. (e.g. I appear to have crashed)
     */
    LOCAL,

    /**
     * We don't know yet.
     */
    UNKNOWN
}
