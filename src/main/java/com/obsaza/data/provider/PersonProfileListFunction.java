/*
 * Function for NetworkPersonProfileProvider that pairs a list fixed at construction with the list
 * emitted by the stream. Kind 0 hands both lists to fetchPeopleByJids and any other kind hands
 * them to fetchPeopleOrDefault, with the stored list first in both calls.
 */
package com.obsaza.data.provider;

import io.reactivex.functions.Function;

import java.util.List;

public final class PersonProfileListFunction implements Function {
    public final int kind;
    public final List list;
    public final NetworkPersonProfileProvider provider;

    public PersonProfileListFunction(NetworkPersonProfileProvider networkPersonProfileProvider, List list, int i) {
        this.kind = i;
        this.provider = networkPersonProfileProvider;
        this.list = list;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return NetworkPersonProfileProvider.fetchPeopleByJids(this.provider, this.list, (List) obj);
            default:
                return NetworkPersonProfileProvider.fetchPeopleOrDefault(this.provider, this.list, (List) obj);
        }
    }
}
