/*
 * Consumer for NetworkGroupProvider streams. Kind 0 casts each emitted value to
 * com.obsaza.model.Group and passes it to indexGroup; any other kind ignores the value and calls
 * notifyRequestInProgress.
 */
package com.obsaza.data.provider;

import com.obsaza.model.Group;

import io.reactivex.functions.Consumer;

public final class GroupConsumer implements Consumer {
    public final int kind;
    public final NetworkGroupProvider provider;

    public GroupConsumer(NetworkGroupProvider networkGroupProvider, int i) {
        this.kind = i;
        this.provider = networkGroupProvider;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                this.provider.indexGroup((Group) obj);
                return;
            default:
                NetworkGroupProvider.notifyRequestInProgress(this.provider);
                return;
        }
    }
}
