/*
 * Adapts ObsaZaSessionDelegate's static entry points to RxJava's Function and Consumer, so one
 * class can fill several subscription slots, with kind choosing the slot. apply ignores kind and
 * always starts the session request for a token response; authorize uses it with kind 0 inside
 * flatMap. accept routes a value or an error to a handler chosen by kind.
 */
package com.ralrito.obsaza.android.session.delegate;

import androidx.core.util.Pair;

import com.ralrito.obsaza.android.session.api.CodeGrantResponse;
import com.ralrito.obsaza.android.session.api.PasswordRequirementResponse;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public final class ObsaZaCallbackAdapter implements Function, Consumer {
    public final int kind;
    public final ObsaZaSessionDelegate delegate;

    public ObsaZaCallbackAdapter(ObsaZaSessionDelegate obsaZaSessionDelegate, int kind) {
        this.kind = kind;
        this.delegate = obsaZaSessionDelegate;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) {
        return ObsaZaSessionDelegate.authorizeSession(this.delegate, (CodeGrantResponse) obj);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object obj) {
        int kind = this.kind;
        ObsaZaSessionDelegate obsaZaSessionDelegate = delegate;
        // Kinds 1 and 3 expect a Throwable, kind 2 a Pair and kind 4 a
        // PasswordRequirementResponse; a value of the wrong type fails with ClassCastException
        // when it is accepted.
        switch (kind) {
            case 1:
                ObsaZaSessionDelegate.forwardChangePasswordFailure(obsaZaSessionDelegate, (Throwable) obj);
                break;
            case 2:
                ObsaZaSessionDelegate.forwardSessionReceived(obsaZaSessionDelegate, (Pair) obj);
                break;
            case 3:
                ObsaZaSessionDelegate.forwardLoginError(obsaZaSessionDelegate, (Throwable) obj);
                break;
            case 4:
                ObsaZaSessionDelegate.forwardPasswordRequirementSuccess(obsaZaSessionDelegate, (PasswordRequirementResponse) obj);
                break;
            // Every other kind, including the 5 that getPasswordRequirement uses, ends up here and
            // treats the value as a Throwable.
            default:
                ObsaZaSessionDelegate.forwardPasswordRequirementFailure(obsaZaSessionDelegate, (Throwable) obj);
                break;
        }
    }
}
