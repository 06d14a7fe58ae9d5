// Stands in for the platform SDK class ApiRequestBuilder.
package com.calsanex.sdk.v2;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the ApiRequest of one API call. Path parameters are written into the path as
 * {name}; query values are formatted here (dates with the shared date format).
 */
public class ApiRequestBuilder<T> {
    private static DateFormat dateFormat = new JodaApiDateFormat();

    private final String method;
    private final String path;
    private final Map<String, String> pathParams = new LinkedHashMap<>();
    private final List<Pair> queryParams = new ArrayList<>();
    private T body;

    private ApiRequestBuilder(String method, String path) {
        this.method = method;
        this.path = path;
    }

    /**
     * Sets the date format of every request built in the process.
     */
    public static synchronized void setDateFormat(DateFormat format) {
        dateFormat = format;
    }

    public static <T> ApiRequestBuilder<T> create(String method, String path) {
        return new ApiRequestBuilder<>(method, path);
    }

    public ApiRequestBuilder<T> withPathParameter(String name, Object value) {
        if (value == null) {
            throw new IllegalArgumentException("Missing the required path parameter '" + name + "'");
        }
        pathParams.put(name, format(value));
        return this;
    }

    /**
     * A null value adds nothing. A collection is sent comma-separated ("csv") or as one
     * parameter per element ("multi").
     */
    public ApiRequestBuilder<T> withQueryParameters(String name, String collectionFormat, Object value) {
        if (value == null) {
            return this;
        }
        if (value instanceof Collection) {
            List<String> items = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                items.add(format(item));
            }
            if ("multi".equals(collectionFormat)) {
                for (String item : items) {
                    queryParams.add(new Pair(name, item));
                }
            } else if (!items.isEmpty()) {
                queryParams.add(new Pair(name, String.join(",", items)));
            }
        } else {
            queryParams.add(new Pair(name, format(value)));
        }
        return this;
    }

    public ApiRequestBuilder<T> withBody(T body) {
        this.body = body;
        return this;
    }

    public ApiRequest<T> build() {
        return new Request<>(method, path, Collections.unmodifiableMap(new LinkedHashMap<>(pathParams)),
                Collections.unmodifiableList(new ArrayList<>(queryParams)), body);
    }

    private static String format(Object value) {
        if (value instanceof Date) {
            synchronized (ApiRequestBuilder.class) {
                return dateFormat.format((Date) value);
            }
        }
        return String.valueOf(value);
    }

    private static final class Request<T> implements ApiRequest<T> {
        private final String method;
        private final String path;
        private final Map<String, String> pathParams;
        private final List<Pair> queryParams;
        private final T body;

        Request(String method, String path, Map<String, String> pathParams, List<Pair> queryParams, T body) {
            this.method = method;
            this.path = path;
            this.pathParams = pathParams;
            this.queryParams = queryParams;
            this.body = body;
        }

        @Override
        public String getPath() {
            return path;
        }

        @Override
        public String getMethod() {
            return method;
        }

        @Override
        public Map<String, Object> getFormParams() {
            return Collections.emptyMap();
        }

        @Override
        public String getContentType() {
            return "application/json";
        }

        @Override
        public T getBody() {
            return body;
        }

        @Override
        public Map<String, String> getHeaderParams() {
            return Collections.emptyMap();
        }

        @Override
        public String[] getAuthNames() {
            return new String[]{"OAuth"};
        }

        @Override
        public String getAccepts() {
            return "application/json";
        }

        @Override
        public List<Pair> getQueryParams() {
            return queryParams;
        }

        @Override
        public Map<String, String> getPathParams() {
            return pathParams;
        }

        @Override
        public Map<String, String> getCustomHeaders() {
            return Collections.emptyMap();
        }
    }
}
