package com.obsaza.api.publicapi.v2.util;

import com.obsaza.domain.exception.ApiRequestException;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * retryWhen handler for platform API requests: a request the server refused with a Retry-After
 * is tried again once that many seconds have passed, at most MAX_RETRIES times. Any other
 * failure, or one past the limit, ends the request with its error.
 */
public final class RetryWhenFunction implements Function<Flowable<Throwable>, Publisher<Object>> {

    static final int MAX_RETRIES = 3;

    @Override
    public Publisher<Object> apply(Flowable<Throwable> errors) {
        return errors.zipWith(Flowable.range(1, MAX_RETRIES + 1), (error, attempt) -> new Object[]{error, attempt})
                .concatMap((Object[] pair) -> {
                    Throwable error = (Throwable) pair[0];
                    int attempt = (Integer) pair[1];
                    if (attempt <= MAX_RETRIES && error instanceof ApiRequestException) {
                        int retryAfter = ((ApiRequestException) error).getRetryAfter();
                        if (retryAfter > 0) {
                            return Flowable.timer(retryAfter, TimeUnit.SECONDS).cast(Object.class);
                        }
                    }
                    return Flowable.<Object>error(error);
                });
    }
}
