/*
 * Receives the single result of a materialized RxJava stream and routes a carried value to
 * onNextValue. A carried or terminal error goes to onNextError. onSubscribe must run before either
 * terminal callback, because both read the stored upstream Disposable. Each terminal callback
 * clears it, so one instance serves one subscription.
 */
package com.obsaza.util.rx;

import io.reactivex.Notification;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class SingleNotificationUnwrapper<T> implements SingleObserver<Notification<T>> {


    private Disposable upstream;

    @Override
    public final void onSubscribe(Disposable d) {
        upstream = d;
    }

    @Override
    public final void onSuccess(Notification<T> notification) {

        // If the subscription was disposed before the result arrived, the result is dropped
        // without calling either hook. Exceptions from a hook are printed, not rethrown.
        if (!upstream.isDisposed()) {
            try {
                if (notification.isOnNext()) {
                    onNextValue(notification.getValue());
                } else if (notification.isOnError()) {
                    onNextError(notification.getError());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        upstream = null;
    }

    @Override
    public final void onError(Throwable e) {

        if (!upstream.isDisposed()) {
            try {
                onNextError(e);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        upstream = null;
    }

    protected void onNextValue(T value){

    }

    /**
     * Note that this is an exception thrown along a stream for the notification "stream".
     */
    protected void onNextError(Throwable error){

    }
}
