/*
 * Completion callback for NetworkPersonProfileProvider, where kind chooses which notifier fires: 0
 * for profile requests, 1 for jid requests, and any other kind for people requests. Each notifier
 * is a static method that is given the stored provider.
 */
package com.obsaza.data.provider;

import io.reactivex.functions.Action;

public final class PersonProfileAction implements Action {
    public final int kind;
    public final NetworkPersonProfileProvider provider;

    public PersonProfileAction(NetworkPersonProfileProvider networkPersonProfileProvider, int i) {
        this.kind = i;
        this.provider = networkPersonProfileProvider;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        switch (this.kind) {
            case 0:
                NetworkPersonProfileProvider.notifyProfileRequestsCompleted(this.provider);
                return;
            case 1:
                NetworkPersonProfileProvider.notifyJidRequestsCompleted(this.provider);
                return;
            default:
                NetworkPersonProfileProvider.notifyPeopleRequestsCompleted(this.provider);
                return;
        }
    }
}
