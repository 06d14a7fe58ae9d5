/*
 * Declares what an API request exposes to the code that sends it: path, method, body, content
 * type, form, query, path and header parameters, auth names and accepted types.
 */
package com.calsanex.sdk.v2;

import java.util.List;
import java.util.Map;

public interface ApiRequest<T> {
    String getPath();

    String getMethod();

    Map<String, Object> getFormParams();

    String getContentType();

    T getBody();

    Map<String, String> getHeaderParams();

    String[] getAuthNames();

    String getAccepts();

    List<Pair> getQueryParams();

    Map<String, String> getPathParams();

    Map<String, String> getCustomHeaders();
}
