/*
 * Declares an API response that can be closed, with status code and reason, any exception,
 * headers, correlation id and raw or typed body.
 */
package com.calsanex.sdk.v2;

import java.util.Map;

public interface ApiResponse<T> extends AutoCloseable {
    String getCorrelationId();

    int getStatusCode();

    String getStatusReasonPhrase();

    Exception getException();

    boolean hasRawBody();

    String getRawBody();

    T getBody();

    String getHeader(String name);

    Map<String, String> getHeaders();
}
