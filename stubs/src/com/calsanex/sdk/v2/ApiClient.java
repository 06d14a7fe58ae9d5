// Stands in for the platform SDK class ApiClient.
package com.calsanex.sdk.v2;

import com.calsanex.sdk.v2.connector.ApiClientConnectorProperty;
import com.calsanex.sdk.v2.connector.okhttp.OkHttpClientConnectorProvider;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.EnumMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Sends API requests over HTTP to the base path, with the bearer token and user agent, and reads
 * JSON answers with the object mapper. A non-2xx answer throws ApiException.
 */
public class ApiClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    /** Runs the *Async calls; daemon threads, so they never keep the process alive. */
    private static final ExecutorService ASYNC = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "api-client-async");
        thread.setDaemon(true);
        return thread;
    });

    private final String basePath;
    private final String accessToken;
    private final String userAgent;
    private final ObjectMapper objectMapper;
    private final OkHttpClient httpClient;

    private ApiClient(Builder builder) {
        this.basePath = builder.basePath;
        this.accessToken = builder.accessToken;
        this.userAgent = builder.userAgent;
        ObjectMapper mapper = builder.objectMapper;
        if (mapper == null) {
            mapper = new ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .setSerializationInclusion(JsonInclude.Include.NON_NULL);
        }
        if (builder.dateFormat != null) {
            // Dates in bodies are written and read with the date format. A copy, so the caller's
            // mapper keeps its own date handling; a mapper that cannot be copied is used as is.
            try {
                mapper = mapper.copy().setDateFormat(builder.dateFormat);
            } catch (IllegalStateException e) {
                // left unchanged
            }
        }
        this.objectMapper = mapper;
        Map<ApiClientConnectorProperty, Object> properties = new EnumMap<>(builder.properties);
        if (!properties.containsKey(ApiClientConnectorProperty.b)) {
            properties.put(ApiClientConnectorProperty.b, builder.detailLevel);
        }
        Object provider = properties.get(ApiClientConnectorProperty.g);
        OkHttpClientConnectorProvider connectorProvider = provider instanceof OkHttpClientConnectorProvider
                ? (OkHttpClientConnectorProvider) provider : new OkHttpClientConnectorProvider();
        this.httpClient = connectorProvider.create(properties);
    }

    /**
     * Reads a raw body (an error body, say) as the given type; null or empty gives null.
     */
    public <T> T deserialize(String raw, Class<T> type) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return null;
        }
        return objectMapper.readValue(raw, type);
    }

    /**
     * Sends the request and reads the answer body as returnType (no body, or Void, gives null).
     */
    public <R> ApiResponse<R> invoke(ApiRequest<?> request, TypeReference<R> returnType) throws IOException, ApiException {
        Request httpRequest = buildRequest(request);
        try (Response response = httpClient.newCall(httpRequest).execute()) {
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (String name : response.headers().names()) {
                headers.put(name, response.header(name));
            }
            ResponseBody responseBody = response.body();
            String raw = responseBody != null ? responseBody.string() : null;
            if (!response.isSuccessful()) {
                throw new ApiException(response.code(), response.message(), headers, raw);
            }
            R body = null;
            if (raw != null && !raw.isEmpty() && returnType != null && returnType.getType() != Void.class) {
                body = objectMapper.readValue(raw, returnType);
            }
            return new BasicApiResponse<>(response.code(), response.message(), headers, raw, body);
        }
    }

    /**
     * Runs invoke on a worker thread; the callback, when given, is told the outcome too.
     */
    public <R> Future<R> invokeAsync(ApiRequest<?> request, TypeReference<R> returnType, AsyncApiCallback<R> callback) {
        return ASYNC.submit(() -> {
            try {
                R body = invoke(request, returnType).getBody();
                if (callback != null) {
                    callback.onCompleted(body);
                }
                return body;
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailed(e);
                }
                throw e;
            }
        });
    }

    private Request buildRequest(ApiRequest<?> request) throws IOException {
        if (basePath == null) {
            throw new IllegalStateException("The ApiClient has no base path");
        }
        String path = request.getPath();
        if (request.getPathParams() != null) {
            for (Map.Entry<String, String> param : request.getPathParams().entrySet()) {
                path = path.replace("{" + param.getKey() + "}", encodePathSegment(param.getValue()));
            }
        }
        String base = basePath.endsWith("/") ? basePath.substring(0, basePath.length() - 1) : basePath;
        HttpUrl url = HttpUrl.get(base + path);
        if (request.getQueryParams() != null) {
            HttpUrl.Builder urlBuilder = url.newBuilder();
            for (Pair pair : request.getQueryParams()) {
                urlBuilder.addQueryParameter(pair.getName(), pair.getValue());
            }
            url = urlBuilder.build();
        }

        Request.Builder builder = new Request.Builder().url(url);
        builder.header("Accept", request.getAccepts() != null ? request.getAccepts() : "application/json");
        if (userAgent != null) {
            builder.header("User-Agent", userAgent);
        }
        if (accessToken != null) {
            builder.header("Authorization", "Bearer " + accessToken);
        }
        if (request.getHeaderParams() != null) {
            for (Map.Entry<String, String> header : request.getHeaderParams().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (request.getCustomHeaders() != null) {
            for (Map.Entry<String, String> header : request.getCustomHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }

        String method = request.getMethod();
        RequestBody body = null;
        if (request.getBody() != null) {
            body = RequestBody.create(objectMapper.writeValueAsString(request.getBody()), JSON);
        } else if ("POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method)) {
            body = RequestBody.create(new byte[0], null);
        }
        return builder.method(method, body).build();
    }

    private static String encodePathSegment(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private ObjectMapper objectMapper;
        private String accessToken;
        private String basePath;
        private DetailLevel detailLevel = DetailLevel.NONE;
        private final Map<ApiClientConnectorProperty, Object> properties = new EnumMap<>(ApiClientConnectorProperty.class);
        private String userAgent;
        private DateFormat dateFormat;

        private Builder() {
        }

        public static Builder standard() {
            return new Builder();
        }

        public Builder withObjectMapper(ObjectMapper objectMapper) {
            this.objectMapper = objectMapper;
            return this;
        }

        public Builder withAccessToken(String accessToken) {
            this.accessToken = accessToken;
            return this;
        }

        public Builder withBasePath(String basePath) {
            this.basePath = basePath;
            return this;
        }

        public Builder withDetailLevel(DetailLevel detailLevel) {
            this.detailLevel = detailLevel;
            return this;
        }

        public Builder withProperty(ApiClientConnectorProperty property, Object value) {
            properties.put(property, value);
            return this;
        }

        public Builder withUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public Builder withDateFormat(DateFormat dateFormat) {
            this.dateFormat = dateFormat;
            return this;
        }

        public ApiClient build() {
            return new ApiClient(this);
        }
    }

    private static final class BasicApiResponse<T> implements ApiResponse<T> {
        private final int statusCode;
        private final String reasonPhrase;
        private final Map<String, String> headers;
        private final String rawBody;
        private final T body;

        BasicApiResponse(int statusCode, String reasonPhrase, Map<String, String> headers, String rawBody, T body) {
            this.statusCode = statusCode;
            this.reasonPhrase = reasonPhrase;
            this.headers = headers;
            this.rawBody = rawBody;
            this.body = body;
        }

        @Override
        public String getCorrelationId() {
            return headers.get("X-Correlation-Id");
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public String getStatusReasonPhrase() {
            return reasonPhrase;
        }

        @Override
        public Exception getException() {
            return null;
        }

        @Override
        public boolean hasRawBody() {
            return rawBody != null;
        }

        @Override
        public String getRawBody() {
            return rawBody;
        }

        @Override
        public T getBody() {
            return body;
        }

        @Override
        public String getHeader(String name) {
            return headers.get(name);
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public void close() {
        }
    }
}
