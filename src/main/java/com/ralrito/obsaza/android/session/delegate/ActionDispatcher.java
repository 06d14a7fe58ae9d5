package com.ralrito.obsaza.android.session.delegate;

import com.ralrito.obsaza.android.session.mvp.ChangePasswordPresenter;

import io.reactivex.functions.Action;

/**
 * The target's type depends on kind: 0 needs a ObsaZaSessionDelegate, 1 a
 * ChangePasswordPresenter; any other does nothing. A mismatch fails with
 * ClassCastException only when run.
 */
public final class ActionDispatcher implements Action {
    public final int kind;
    public final Object target;

    public ActionDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        switch (this.kind) {
            case 0:
                ObsaZaSessionDelegate.forwardChangePasswordSuccess((ObsaZaSessionDelegate) this.target);
                break;
            case 1:
                ChangePasswordPresenter.refreshSubmitButton((ChangePasswordPresenter) this.target);
                break;
        }
    }
}
