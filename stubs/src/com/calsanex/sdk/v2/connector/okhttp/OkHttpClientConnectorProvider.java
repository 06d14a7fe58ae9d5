// Stands in for the platform SDK class OkHttpClientConnectorProvider.
package com.calsanex.sdk.v2.connector.okhttp;

import com.calsanex.sdk.v2.DetailLevel;
import com.calsanex.sdk.v2.connector.ApiClientConnectorProperty;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Makes the OkHttp client an ApiClient sends its requests with, logging as the detail level asks
 * (the Authorization header is never logged).
 */
public class OkHttpClientConnectorProvider {

    public OkHttpClient create(Map<ApiClientConnectorProperty, Object> properties) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        Object detailLevel = properties.get(ApiClientConnectorProperty.b);
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        if (detailLevel == DetailLevel.MINIMAL) {
            level = HttpLoggingInterceptor.Level.BASIC;
        } else if (detailLevel == DetailLevel.HEADERS) {
            level = HttpLoggingInterceptor.Level.HEADERS;
        } else if (detailLevel == DetailLevel.FULL) {
            level = HttpLoggingInterceptor.Level.BODY;
        }
        if (level != HttpLoggingInterceptor.Level.NONE) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.redactHeader("Authorization");
            logging.setLevel(level);
            builder.addInterceptor(logging);
        }
        return builder.build();
    }
}
