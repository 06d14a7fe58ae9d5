// Stands in for the platform SDK class AsyncApiCallback.
package com.calsanex.sdk.v2;

/**
 * Told the outcome of an asynchronous API call; may be null when only the Future is used.
 */
public interface AsyncApiCallback<T> {
    void onCompleted(T response);

    void onFailed(Throwable exception);
}
