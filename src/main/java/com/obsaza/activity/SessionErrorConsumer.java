/*
 * Reacts to a session error from OSActivity's session delegate: it lets the delegate handle the
 * error, then starts RetryActivity and finishes the outer activity.
 */
package com.obsaza.activity;

import android.content.Intent;

import io.reactivex.functions.Consumer;

/**
 * Represents a consumer used by {@link OSActivity.ActivitySessionDelegate}.
 */
public final class SessionErrorConsumer implements Consumer {
    public final OSActivity activity;
    public final OSActivity.ActivitySessionDelegate callback;
    public final int kind;

    /**
     * The activity and the delegate both come from the delegate callback's session delegate, so
     * they refer to the same outer activity.
     */
    public SessionErrorConsumer(ActivitySessionDelegateCallback delegateCallback, int kind) {
        this.activity = delegateCallback.sessionDelegate.getOuterActivity();
        this.kind = kind;
        this.callback = delegateCallback.sessionDelegate;
    }

    // Note: both kinds run the exact same code, opening the retry screen on a fresh task
    @Override
    public final void accept(Object value) {
        // The throwable's details are not used; any failure leads to the same retry flow.
        final Throwable throwable = (Throwable) value;
        switch (kind) {
            case 0: {
                OSActivity.ActivitySessionDelegate.handleSessionError(callback);
                final Intent intent = new Intent(activity, RetryActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the existing task, so RetryActivity
                // becomes its only activity and back cannot return to the failed screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
            }

            default: {
                OSActivity.ActivitySessionDelegate.handleSessionError(callback);
                final Intent intent = new Intent(activity, RetryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                activity.finish();
                break;
            }
        }
    }
}
