package com.obsaza.di;

import android.util.Log;

import com.google.common.util.concurrent.SettableFuture;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;

/**
 * Routes one emitted value into the future according to kind.
 */
public final class SettableFutureConsumer implements Consumer
{
    public final int kind;
    public final SettableFuture target;
    
    public SettableFutureConsumer(final SettableFuture target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void accept(final Object o) {
        switch (this.kind) {
            // Unknown kinds log the Throwable and complete with null, so waiters see no user
            // instead of an error.
            default: {
                Log.e("SessionProductionModule", "failed to get users me", (Throwable)o);
                this.target.set(null);
                return;
            }
            // Kinds 0, 1 and 3 fail the future. The emitted value must be a Throwable.
            case 3: {
                this.target.setException((Throwable)o);
                return;
            }
            // Kind 2 expects a Person and wraps it for the waiter.
            case 2: {
                this.target.set(new SignedInPerson((Person)o));
                return;
            }
            case 1: {
                this.target.setException((Throwable)o);
                return;
            }
            case 0: {
                this.target.setException((Throwable)o);
                return;
            }
        }
    }
}
