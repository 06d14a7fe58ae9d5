// Stands in for the platform SDK class ApiClientConnectorProperty.
package com.calsanex.sdk.v2.connector;

/**
 * Settings handed to the HTTP connector. The short names are the ones the app uses.
 */
public enum ApiClientConnectorProperty {
    /** the DetailLevel of the connector's logging */
    b,
    /** the connector provider that makes the HTTP client */
    g
}
