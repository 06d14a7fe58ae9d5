package com.obsaza.fragment;

import android.view.View;

public final class RenameGroupClickListener implements View.OnClickListener {
    public final ChatParticipantsFragment.RenameGroupActions $renameGroupActions;
    public final int $id;

    public RenameGroupClickListener(ChatParticipantsFragment.RenameGroupActions renameGroupActions, int n) {
        this.$id = n;
        this.$renameGroupActions = renameGroupActions;
    }

    @Override
    public final void onClick(View view) {
        // Only id 0 cancels. Every other id, not just 1, saves the rename.
        switch (this.$id) {
            case 0: {
                ChatParticipantsFragment.RenameGroupActions.onCancelClicked(this.$renameGroupActions);
                return;
            }
        }
        ChatParticipantsFragment.RenameGroupActions.onSaveClicked(this.$renameGroupActions);
    }
}
