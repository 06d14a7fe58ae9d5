/*
 * Consumer feeding a GroupFragment. Id 0 reacts to a favorites refresh and ignores the item, id 1
 * receives the loaded Group, and any other id reports a failed group load.
 */
package com.obsaza.fragment;

import com.obsaza.model.Group;

import io.reactivex.functions.Consumer;

public final class GroupFragmentConsumer implements Consumer {
    public final int $id;
    public final GroupFragment $group;

    public GroupFragmentConsumer(GroupFragment groupFragment, int n) {
        this.$id = n;
        this.$group = groupFragment;
    }

    @Override
    public final void accept(Object object) {
        switch (this.$id) {
            case 0: {
                GroupFragment.onFavoritesRefreshed(this.$group);
                return;
            }
            case 1: {
                GroupFragment.onGroupLoaded(this.$group, (Group)object);
                return;
            }
        }
        // The default branch never reads the item, so it can serve as an error consumer for any
        // Throwable.
        GroupFragment.onGroupLoadFailed(this.$group);
    }
}
