/*
 * Consumer for a GroupMembersFragment keyed by $id. Id 0 signals that entities are available
 * without reading the item, id 1 passes a loaded Group, and any other id passes the item as a
 * Throwable to the load error handler.
 */
package com.obsaza.fragment;

import com.obsaza.model.Group;

import io.reactivex.functions.Consumer;

public final class GroupMembersConsumer implements Consumer {
    public final int $id;
    public final GroupMembersFragment $groupMembersFragment;

    public GroupMembersConsumer(GroupMembersFragment groupMembersFragment, int n) {
        this.$id = n;
        this.$groupMembersFragment = groupMembersFragment;
    }

    @Override
    public final void accept(Object object) {
        switch (this.$id) {
            case 0: {
                GroupMembersFragment.onEntitiesAvailable(this.$groupMembersFragment);
                return;
            }
            case 1: {
                GroupMembersFragment.onGroupLoaded(this.$groupMembersFragment, (Group)object);
                return;
            }
        }
        GroupMembersFragment.onGroupLoadError(this.$groupMembersFragment, (Throwable)object);
    }
}
