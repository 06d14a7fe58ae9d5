package com.obsaza.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.common.base.Strings;
import com.obsaza.R;
import com.obsaza.databinding.ActivityCreatePersonalGroupChatBinding;
import com.obsaza.model.LightweightPerson;
import com.obsaza.mvp.CreatePersonalGroupChatPresenter;
import com.obsaza.mvp.CreatePersonalGroupChatView;
import com.obsaza.sdk.ChatProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen's side of the create personal group chat presenter. Each of the two numbered steps
 * turns into a check mark once it is done (a name is typed, someone is invited) and back into its
 * number when it is undone; the change is animated, and the flags record which state each step
 * shows once its animation has ended.
 */
class CreatePersonalGroupChatActivity$1 implements CreatePersonalGroupChatView {

    final CreatePersonalGroupChatActivity activity;

    /** Step 1 (the name) shows its check mark. */
    private boolean stepRotated;

    /** Step 2 (the invitations) shows its check mark. */
    private boolean stepSwapped;

    CreatePersonalGroupChatActivity$1(CreatePersonalGroupChatActivity activity) {
        this.activity = activity;
    }

    static void setStepRotated(CreatePersonalGroupChatActivity$1 view, boolean rotated) {
        view.stepRotated = rotated;
    }

    static void setStepSwapped(CreatePersonalGroupChatActivity$1 view, boolean swapped) {
        view.stepSwapped = swapped;
    }

    private ActivityCreatePersonalGroupChatBinding binding() {
        return CreatePersonalGroupChatActivity.getBinding(activity);
    }

    @Override
    public void enableCreateButton() {
        ActivityCreatePersonalGroupChatBinding binding = binding();
        binding.doneButton.setEnabled(true);
        if (!stepRotated) {
            binding.step1Text.setText(null);
            binding.step1Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gcloud_small_checkmark_offwhite_16dp, 0, 0, 0);
            binding.step1Text.animate().rotation(360f).setListener(new CreatePersonalGroupChatActivity$1$2(this));
        }
    }

    @Override
    public void disableCreateButton() {
        ActivityCreatePersonalGroupChatBinding binding = binding();
        binding.doneButton.setEnabled(false);
        if (stepRotated) {
            binding.step1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            binding.step1Text.setText(R.string.chat_roster_create_personal_group_step_1);
            binding.step1Text.animate().rotation(-360f).setListener(new CreatePersonalGroupChatActivity$1$1(this));
        }
    }

    @Override
    public void setNameText(String nameText) {
        binding().createGroupName.setText(nameText);
    }

    @Override
    public void showInvitations(List<LightweightPerson> invitations) {
        ActivityCreatePersonalGroupChatBinding binding = binding();
        activity.adapter.invitations = invitations;
        activity.adapter.notifyDataSetChanged();
        binding.invitePeopleButton.setText(R.string.chat_roster_create_personal_group_invite_people_button_filled);
        if (!stepSwapped) {
            binding.step2Text.setText(null);
            binding.step2Text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_gcloud_small_checkmark_offwhite_16dp, 0, 0, 0);
            binding.step2Text.setScaleX(0f);
            binding.step2Text.setScaleY(0f);
            binding.step2Text.animate().scaleX(1f).scaleY(1f).setListener(new CreatePersonalGroupChatActivity$1$4(this));
        }
    }

    @Override
    public void showNoInvitations() {
        ActivityCreatePersonalGroupChatBinding binding = binding();
        activity.adapter.invitations = new ArrayList<>();
        activity.adapter.notifyDataSetChanged();
        binding.invitePeopleButton.setText(R.string.chat_roster_create_personal_group_invite_people_button_empty);
        if (stepSwapped) {
            binding.step2Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            binding.step2Text.setText(R.string.chat_roster_create_personal_group_step_2);
            binding.step2Text.setScaleX(0f);
            binding.step2Text.setScaleY(0f);
            binding.step2Text.animate().scaleX(1f).scaleY(1f).setListener(new CreatePersonalGroupChatActivity$1$3(this));
        }
    }

    @Override
    public void showProgress() {
        OSActivity.showProgressBar(activity);
    }

    @Override
    public void showDiscardDialog() {
        SaveUnsavedEditsDialogFragment.Companion.show(activity.getSupportFragmentManager());
    }

    /**
     * Closing after the done button, which only a group name enables, creates the group first;
     * closing with nothing entered just ends the screen. A discard from the unsaved-edits dialog
     * ends the screen itself.
     */
    @Override
    public void closeView() {
        CreatePersonalGroupChatPresenter presenter = CreatePersonalGroupChatActivity.getPresenter(activity);
        if (!Strings.isNullOrEmpty(presenter.getModel().getName())) {
            presenter.saveGroup();
        } else {
            activity.finish();
        }
    }

    /**
     * The new chat opens in its own screen, which replaces this one.
     */
    @Override
    public void showChatCreated(ChatProvider.ChatInformationDelegate delegate) {
        OSActivity.hideProgressBar(activity);
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", delegate.getJid());
        intent.putExtra("com.obsaza.intent.extra.CHAT_TYPE", delegate.getType());
        activity.startActivity(intent);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
