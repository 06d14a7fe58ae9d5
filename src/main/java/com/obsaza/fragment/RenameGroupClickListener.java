/*
 * Click listener that drives the group rename controls through a RenameGroupActions object. Each
 * instance is bound to one id, so a button gets an instance whose id makes it either start the
 * edit or finish it and save.
 */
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
        // Id 0 enters edit mode. Every other id, not just 1, finishes the edit and saves the rename.
        switch (this.$id) {
            case 0: {
                ChatParticipantsFragment.RenameGroupActions.enterEditMode(this.$renameGroupActions);
                return;
            }
        }
        ChatParticipantsFragment.RenameGroupActions.finishEditFromButton(this.$renameGroupActions);
    }
}
