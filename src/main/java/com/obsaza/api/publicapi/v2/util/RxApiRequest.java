/*
 * Wraps an RxJava Single for an API call so that any failure reaches subscribers as an
 * ApiRequestException. Callers go through the nested Factory, which builds a request, maps its
 * errors, applies the retry policy and moves the work onto the io scheduler. HTTP, SDK and IO
 * errors are sorted into failure domains. An HTTP 401 also triggers a logout through the shared
 * LogoutProvider.
 */
package com.obsaza.api.publicapi.v2.util;

import android.content.Context;

import com.calsanex.sdk.v2.ApiClient;
import com.calsanex.sdk.v2.ApiException;
import com.calsanex.sdk.v2.model.ErrorBody;
import com.obsaza.OSApp;
import com.obsaza.domain.exception.ApiRequestException;
import com.obsaza.domain.payload.FailureDomain;
import com.obsaza.util.LogoutProvider;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import javax.inject.Inject;

import retrofit2.HttpException;

public class RxApiRequest<T> {

    private final ApiClient apiClient;

    private final LogoutProvider logoutProvider;

    private final Single<T> pendingSingle;

    /**
     * Injected entry point that holds the client and logout provider so that every request it
     * builds shares them.
     */
    public static class Factory {

        private final ApiClient apiClient;

        private final LogoutProvider logoutProvider;

        @Inject
        public Factory(ApiClient apiClient, LogoutProvider logoutProvider) {
            this.apiClient = apiClient;
            this.logoutProvider = logoutProvider;
        }

        /**
         * The Completable is turned into a Single that emits a throwaway placeholder on success,
         * so it can run through the same error mapping and retry chain. The placeholder is then
         * dropped when the result is turned back into a Completable.
         */
        public Completable fromCompletable(Completable pendingCompletable) {
            Object initialValue = new Object();
            return Completable.fromSingle(
                    executeSingle(pendingCompletable.toSingleDefault(initialValue))
            );
        }

        public <T> Single<T> executeSingle(Single<T> pendingSingle) {
            RxApiRequest<T> request = new RxApiRequest<>(apiClient, logoutProvider, pendingSingle);
            // Errors are mapped before retryWhen, so the retry function sees ApiRequestException
            // instead of raw Retrofit or SDK errors. subscribeOn(io) runs the call off the
            // caller's thread, and observeOn(computation) delivers results on the computation
            // scheduler.
            return request.resumeOnError()
                    .retryWhen(new RetryWhenFunction())
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.computation());
        }

    }

    public RxApiRequest(ApiClient apiClient, LogoutProvider logoutProvider, Single<T> pendingSingle) {
        this.apiClient = apiClient;
        this.logoutProvider = logoutProvider;
        this.pendingSingle = pendingSingle;
    }

    Single<T> resumeOnError() {
        return pendingSingle.onErrorResumeNext(this::toApiError);
    }

    /**
     * Sorts failures by type. HttpException and ApiException become HTTP failures carrying a
     * status code, body and retry-after value. An IOException becomes a NETWORK failure, and any
     * other throwable becomes UNKNOWN with the original kept as its cause.
     */
    private Single<T> toApiError(final Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            String rawBody = null;
            String retryAfter = null;

            // The header stays null when there is no response or no headers, and then no retry
            // delay is set later.
            if (httpException.response() != null && httpException.response().headers() != null) {
                retryAfter = httpException.response().headers().get("retry-after");
            }

            try {
                // If reading the error body fails, rawBody stays null and the exception is still
                // built, just without a server detail or message.
                rawBody = new String(httpException.response().errorBody().bytes());
            } catch (IOException e) {
                // Unable to read error body, ignore
            }
            return Single.error(buildRequestException(httpException, httpException.code(), rawBody, retryAfter));
        } else if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            return Single.error(buildRequestException(
                    apiException,
                    apiException.getStatusCode(),
                    apiException.getRawBody(),
                    apiException.getHeader("retry-after")
            ));
        } else if (throwable instanceof IOException) {
            return Single.error(
                    new ApiRequestException.Builder()
                            .setDomain(FailureDomain.NETWORK)
                            .setCause((IOException) throwable)
                            .build()
            );
        }
        return Single.error(
                new ApiRequestException.Builder()
                        .setCause(throwable)
                        .setDomain(FailureDomain.UNKNOWN)
                        .build()
        );
    }

    /**
     * Always sets the HTTP domain and status code, then adds the server's error code and message
     * when the body deserializes to an ErrorBody. A parse IOException is only printed, so a body
     * that cannot be parsed still yields a usable exception.
     */
    private ApiRequestException buildRequestException(Exception exception, int statusCode, String rawBody, String retryAfterHeader) {
        ApiRequestException.Builder exceptionBuilder = new ApiRequestException.Builder()
                .setCause(exception)
                .setDomain(FailureDomain.HTTP)
                .setCode(statusCode);
        try {
            ErrorBody errorBody = apiClient.deserialize(rawBody, ErrorBody.class);
            if (errorBody != null) {
                exceptionBuilder.setDetail(errorBody.getCode());
                exceptionBuilder.setMessage(errorBody.getMessage());
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        // A 401 logs the user out using the application context, and then the retry-after header
        // is not examined at all. The built exception is still returned, so subscribers see the
        // error as well.
        if (statusCode == 401) {
            // 401 is unauthorized, so we have to log out.
            Context applicationContext = OSApp.getInstance().getApplicationContext();
            logoutProvider.logout(applicationContext, null, true);
        } else if (retryAfterHeader != null) {
            try {
                // A header of "30" sets a retry delay of 30, while "0" or "-5" set none. An
                // HTTP-date value cannot be parsed as an int, so it is printed and ignored,
                // leaving no delay.
                int retryAfter = Integer.parseInt(retryAfterHeader);
                if (retryAfter > 0) {
                    // We only set it if it's > 0
                    exceptionBuilder.setRetryAfter(retryAfter);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return exceptionBuilder.build();
    }

}
