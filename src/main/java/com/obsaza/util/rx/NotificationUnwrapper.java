/*
 * Consumes a stream of materialized RxJava notifications. Each carried value goes to onNextValue.
 * Each error goes to onNextError, whether it arrives inside a notification or ends the stream.
 * Subclasses override those two hooks. Completion is ignored in both forms.
 */
package com.obsaza.util.rx;

import android.util.Log;

import io.reactivex.Notification;
import io.reactivex.observers.DisposableObserver;

public class NotificationUnwrapper<T> extends DisposableObserver<Notification<T>> {

    @Override
    public final void onComplete() {
        // nothing to do
    }

    @Override
    public final void onError(Throwable error) {
        try {
            onNextError(error);
        } catch (Exception e) {
            Log.e("NotificationUnwrapper", "Unexpected exception in onError()", e);
        }
    }


    @Override
    public final void onNext(Notification<T> notification) {

        // Completion notifications match neither branch and are dropped. Exceptions thrown by a
        // hook are logged, so one failing item does not end the subscription.
        try {
            if (notification.isOnNext()) {
                onNextValue(notification.getValue());
            } else if (notification.isOnError()) {
                onNextError(notification.getError());
            }
        } catch (Exception e) {
            Log.e("NotificationUnwrapper", "Unexpected exception in onNext()", e);
        }
    }

    protected void onNextValue(T value){

    }

    /**
     * Note that this is an exception thrown along a stream for the notification "stream".
     */
    protected void onNextError(Throwable error){

    }
}
