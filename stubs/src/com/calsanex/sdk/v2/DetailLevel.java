// Stands in for the platform SDK class DetailLevel.
package com.calsanex.sdk.v2;

/**
 * How much of each HTTP exchange the client logs.
 */
public enum DetailLevel {
    NONE,
    MINIMAL,
    HEADERS,
    FULL
}
