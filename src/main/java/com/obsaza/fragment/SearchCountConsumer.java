/*
 * Consumer updating a SearchFragment's titles by $id. Ids 0 and 1 ignore the item and reset the
 * groups or people title. Id 2 passes a GroupsSearchCountEvent, and any other id passes a
 * PeopleSearchCountEvent, to apply the count.
 */
package com.obsaza.fragment;

import com.obsaza.event.GroupsSearchCountEvent;
import com.obsaza.event.PeopleSearchCountEvent;

import io.reactivex.functions.Consumer;

public final class SearchCountConsumer implements Consumer {
    public final int $id;
    public final SearchFragment $searchFragment;

    public SearchCountConsumer(SearchFragment searchFragment, int n) {
        this.$id = n;
        this.$searchFragment = searchFragment;
    }

    @Override
    public final void accept(Object object) {
        switch (this.$id) {
            case 0: {
                this.$searchFragment.resetGroupsTitle();
                return;
            }
            case 1: {
                this.$searchFragment.resetPeopleTitle();
                return;
            }
            case 2: {
                this.$searchFragment.onGroupsSearchCount((GroupsSearchCountEvent)object);
                return;
            }
        }
        // Any id other than 0, 1 and 2 requires a PeopleSearchCountEvent payload.
        this.$searchFragment.onPeopleSearchCount((PeopleSearchCountEvent)object);
    }
}
