// Stands in for the platform SDK class ApiException.
package com.calsanex.sdk.v2;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * A non-2xx answer: its status code, headers (looked up case-insensitively) and raw body.
 */
public class ApiException extends Exception {
    private final int statusCode;
    private final Map<String, String> headers;
    private final String rawBody;

    public ApiException(int statusCode, String message, Map<String, String> headers, String rawBody) {
        super(statusCode + " " + message);
        this.statusCode = statusCode;
        TreeMap<String, String> copy = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (headers != null) {
            copy.putAll(headers);
        }
        this.headers = Collections.unmodifiableMap(copy);
        this.rawBody = rawBody;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getRawBody() {
        return rawBody;
    }

    public String getHeader(String name) {
        return headers.get(name);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
