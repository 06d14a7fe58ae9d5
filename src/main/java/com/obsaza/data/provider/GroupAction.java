/*
 * Completion callback for NetworkGroupProvider streams: kind 0 calls notifyGroupRequestFinished
 * and any other kind calls notifyGroupRequestCompleted, both static methods that take the stored
 * provider.
 */
package com.obsaza.data.provider;

import io.reactivex.functions.Action;

public final class GroupAction implements Action {
    public final int kind;
    public final NetworkGroupProvider provider;

    public GroupAction(NetworkGroupProvider networkGroupProvider, int i) {
        this.kind = i;
        this.provider = networkGroupProvider;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        switch (this.kind) {
            case 0:
                NetworkGroupProvider.notifyGroupRequestFinished(this.provider);
                return;
            // Every nonzero kind reaches this branch, not just 1.
            default:
                NetworkGroupProvider.notifyGroupRequestCompleted(this.provider);
                return;
        }
    }
}
