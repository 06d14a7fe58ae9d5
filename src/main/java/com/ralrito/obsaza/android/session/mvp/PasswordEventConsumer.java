/*
 * Lets one RxJava Consumer class feed either of ChangePasswordPresenter's event handlers, chosen
 * by the branch fixed at construction; onResume creates one for each branch.
 */
package com.ralrito.obsaza.android.session.mvp;

import com.ralrito.obsaza.android.session.event.ChangePasswordDoneEvent;
import com.ralrito.obsaza.android.session.event.PasswordRequirementResponseEvent;

import io.reactivex.functions.Consumer;

public final class PasswordEventConsumer implements Consumer {
    public final int branch;
    public final ChangePasswordPresenter presenter;

    public PasswordEventConsumer(ChangePasswordPresenter changePasswordPresenter, int i) {
        this.branch = i;
        this.presenter = changePasswordPresenter;
    }

    @Override
    public final void accept(Object obj) {
        // Branch 0 expects PasswordRequirementResponseEvent items; any other value expects
        // ChangePasswordDoneEvent, and an item of the wrong type throws ClassCastException.
        switch (this.branch) {
            case 0:
                this.presenter.onPasswordRequirementResponseEvent((PasswordRequirementResponseEvent) obj);
                return;
            default:
                ChangePasswordPresenter.handleChangePasswordDoneEvent(this.presenter, (ChangePasswordDoneEvent) obj);
                return;
        }
    }
}
