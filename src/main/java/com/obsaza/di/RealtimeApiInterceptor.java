package com.obsaza.di;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * First interceptor of the realtime API client: every realtime request asks for a JSON answer,
 * which is what the history calls are converted from.
 */
public final class RealtimeApiInterceptor implements Interceptor
{
    @Override
    public Response intercept(final Chain chain) throws IOException {
        final Request request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .build();
        return chain.proceed(request);
    }
}
