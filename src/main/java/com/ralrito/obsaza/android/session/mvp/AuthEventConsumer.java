/*
 * Adapts two static AuthControllerViewModel handlers to a single RxJava Consumer class, picking
 * one by the branch given at construction.
 */
package com.ralrito.obsaza.android.session.mvp;

import com.ralrito.obsaza.android.session.event.LoginEvent;

import io.reactivex.functions.Consumer;

public final class AuthEventConsumer implements Consumer {
    public final int branch;
    public final AuthControllerViewModel viewModel;

    public AuthEventConsumer(AuthControllerViewModel authControllerViewModel, int i) {
        this.branch = i;
        this.viewModel = authControllerViewModel;
    }

    @Override
    public final void accept(Object obj) {
        // Branch 0 casts each item to LoginEvent; any other value casts it to Throwable for
        // handleAccessCodeError, and an item of the wrong type throws ClassCastException.
        switch (this.branch) {
            case 0:
                AuthControllerViewModel.handleLoginEvent(this.viewModel, (LoginEvent) obj);
                return;
            default:
                AuthControllerViewModel.handleAccessCodeError(this.viewModel, (Throwable) obj);
                return;
        }
    }
}
