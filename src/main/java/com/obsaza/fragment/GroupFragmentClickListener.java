/*
 * Click listener for a GroupFragment. Id 0 opens the right drawer of the host GroupActivity, id 1
 * handles the chat click, and any other id retries loading the group.
 */
package com.obsaza.fragment;

import android.view.View;

import com.obsaza.activity.GroupActivity;

public final class GroupFragmentClickListener implements View.OnClickListener {
    public final int $id;
    public final GroupFragment $group;

    public GroupFragmentClickListener(GroupFragment groupFragment, int n) {
        this.$id = n;
        this.$group = groupFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.$id) {
            // The fragment must be attached to a GroupActivity. Any other host fails the cast, and
            // a detached fragment yields null.
            case 0: {
                ((GroupActivity)this.$group.getActivity()).openRightDrawer();
                return;
            }
            case 1: {
                GroupFragment.onChatClicked(this.$group);
                return;
            }
        }
        GroupFragment.retryLoadGroup(this.$group);
    }
}
