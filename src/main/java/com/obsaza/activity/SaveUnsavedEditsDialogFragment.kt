package com.obsaza.activity

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.obsaza.R
import com.obsaza.fragment.AlertDialogFragment

/**
 * Asks whether unsaved edits are kept or thrown away when the screen is left. Keeping them is
 * published on the shared dialog button stream, as the [ACTION] action with the [SAVE_CHANGES]
 * button, for the screen to save; throwing them away closes the screen.
 */
class SaveUnsavedEditsDialogFragment : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.chat_roster_create_personal_group_cancel_dialog_title)
            .setMessage(R.string.chat_roster_create_personal_group_cancel_dialog_message)
            .setPositiveButton(R.string.chat_roster_create_personal_group_cancel_dialog_positive_button_text) { _, _ ->
                publish(DialogInterface.BUTTON_POSITIVE, SAVE_CHANGES)
            }
            .setNegativeButton(R.string.chat_roster_create_personal_group_cancel_dialog_negative_button_text) { _, _ ->
                publish(DialogInterface.BUTTON_NEGATIVE, DISCARD_CHANGES)
                activity?.finish()
            }
            .create()

    private fun publish(which: Int, button: String) {
        val parameters = ActionParameter.Parameters()
            .put(ActionParameter.ActionNameString, ActionParameter.StringParam(ACTION))
            .put(ActionParameter.ButtonPressedString, ActionParameter.StringParam(button))
        AlertDialogFragment.getButtonPressedPublishSubject().onNext(
            AlertDialogFragment.ButtonPressedEvent(which, R.string.chat_roster_create_personal_group_cancel_dialog_title, parameters)
        )
    }

    companion object {
        val ACTION = "save_unsaved_edits"
        val SAVE_CHANGES = "save_changes"
        val DISCARD_CHANGES = "discard_changes"

        private const val TAG = "SaveUnsavedEditsDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            SaveUnsavedEditsDialogFragment().show(fragmentManager, TAG)
        }
    }
}
