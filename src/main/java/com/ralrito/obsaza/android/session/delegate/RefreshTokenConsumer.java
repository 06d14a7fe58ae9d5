/*
 * Adapts a RefreshTokenCallback to an RxJava Consumer. Kind 0 forwards the value as an AccountInfo
 * to the success path, and any other kind treats the value as a Throwable and reports failure.
 */
package com.ralrito.obsaza.android.session.delegate;

import com.ralrito.obsaza.android.session.domain.AccountInfo;

import io.reactivex.functions.Consumer;

public final class RefreshTokenConsumer implements Consumer {
    public final int kind;
    public final ObsaZaSessionDelegate.RefreshTokenCallback callback;

    public RefreshTokenConsumer(ObsaZaSessionDelegate.RefreshTokenCallback refreshTokenCallback, int kind) {
        this.kind = kind;
        this.callback = refreshTokenCallback;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        // Every non-zero kind, not just 1, goes to the failure path.
        if (this.kind != 0) {
            ObsaZaSessionDelegate.notifyRefreshTokenFailure(this.callback, (Throwable) obj);
        } else {
            ObsaZaSessionDelegate.notifyRefreshTokenSuccess(this.callback, (AccountInfo) obj);
        }
    }
}
