/*
 * Supplies the session JSON as a future. The value comes from SessionFileManager while no request
 * has been made and a non-empty session is stored. Otherwise a network request on the IO scheduler
 * completes the future with its result or its error.
 */
package com.obsaza.di;

import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.util.concurrent.SettableFuture;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.util.SessionFileManager;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;

public class SessionProductionModule {
    /**
     * Set to true once a network request starts and never reset here, so later fetchSession calls
     * on the same module skip the cache and request again.
     */
    private boolean sessionRequested;

    public SessionProductionModule(boolean sessionRequested) {
        this.sessionRequested = sessionRequested;
    }

    public final SettableFuture fetchSession(Lazy networkHelper, SharedPreferences sharedPreferences, SessionFileManager sessionManager) {
        SettableFuture future = SettableFuture.create();
        // A stored session is reused unless a request was already made; an empty one counts as missing.
        JsonNode cachedSession = this.sessionRequested ? null : sessionManager.loadSession();
        if (cachedSession != null && cachedSession.size() == 0) {
            cachedSession = null;
        }
        if (cachedSession != null) {
            future.set(cachedSession);
        } else {
            this.sessionRequested = true;
            // networkHelper is a dagger Lazy, so the NetworkHelper is obtained only when this
            // network path runs.
            Single single = ((NetworkHelper) networkHelper.get()).performSessionRequest().subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
            ResponseEventHandler onSuccess = new ResponseEventHandler(sharedPreferences, sessionManager, future, 0);
            SettableFutureConsumer onError = new SettableFutureConsumer(future, 1);
            single.subscribe(new ConsumerSingleObserver<>(onSuccess, onError));
        }
        // Returned at once: it is either already set from the cache or settled later by one of the
        // request's callbacks.
        return future;
    }
}
