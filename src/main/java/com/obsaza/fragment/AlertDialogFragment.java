/*
 * Builds an alert dialog from its argument bundle and reports button presses on one static
 * PublishSubject that all instances share. onCreateDialog reads the title id, the message and
 * three button label ids from the arguments. The static dismiss helpers close a given dialog and
 * then publish a ButtonPressedEvent with the button constant and that dialog's title id. Because
 * the subject is shared, subscribers tell dialogs apart by title id. A PublishSubject replays
 * nothing, so presses published before a subscription exist are lost to that subscriber.
 */
package com.obsaza.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.activity.ActionParameter;

import io.reactivex.subjects.PublishSubject;

public class AlertDialogFragment extends DialogFragment {
    /**
     * The subject is static, so it outlives any single dialog and its subscribers keep receiving
     * presses from later dialogs.
     */
    private static PublishSubject<ButtonPressedEvent> buttonPressedPublishSubject = PublishSubject.create();

    public AlertDialogFragment() {
    }

    public static PublishSubject<ButtonPressedEvent> getButtonPressedPublishSubject() {
        if (null == buttonPressedPublishSubject) {
            buttonPressedPublishSubject = PublishSubject.create();
        }

        return buttonPressedPublishSubject;
    }

    /**
     * Dialog.BUTTON_NEUTRAL is the same constant as DialogInterface.BUTTON_NEUTRAL, since Dialog
     * implements DialogInterface.
     */
    public static void dismissNeutral(final AlertDialogFragment alertDialogFragment) {
        // The dialog is dismissed first and then the press is published.
        alertDialogFragment.dismiss();
        // The arguments must be non-null here, or the getInt call fails; a missing title key
        // yields 0.
        AlertDialogFragment.buttonPressedPublishSubject.onNext(new ButtonPressedEvent(Dialog.BUTTON_NEUTRAL, alertDialogFragment.getArguments().getInt("title string id")));
    }

    public static void dismissPositive(final AlertDialogFragment alertDialogFragment) {
        alertDialogFragment.dismiss();
        AlertDialogFragment.buttonPressedPublishSubject.onNext(new ButtonPressedEvent(DialogInterface.BUTTON_POSITIVE, alertDialogFragment.getArguments().getInt("title string id")));
    }

    public static void dismissNegative(final AlertDialogFragment alertDialogFragment) {
        alertDialogFragment.dismiss();
        AlertDialogFragment.buttonPressedPublishSubject.onNext(new ButtonPressedEvent(DialogInterface.BUTTON_NEGATIVE, alertDialogFragment.getArguments().getInt("title string id")));
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies empty creation extras in place of the default ones, so view models created
        // through this fragment receive none of the fragment's extras.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The arguments must be set before the dialog is created, because a null bundle fails on
        // the first getInt.
        final Bundle arguments = getArguments();
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(arguments.getInt("title string id"))
                .setMessage(arguments.getString("message"));

        // A label id of 0, which getInt also returns for an absent key, leaves that button out.
        // For example, arguments with only a positive id produce a one-button dialog.
        if (0 != arguments.getInt("negative button string id")) {
            // Each button gets its own listener with a distinct index: 0 here, 1 for neutral and 2
            // for positive.
            alertDialogBuilder.setNegativeButton(arguments.getInt("negative button string id"), new AlertDialogClickListener(this, 0));
        }

        if (0 != arguments.getInt("neutral button string id")) {
            alertDialogBuilder.setNeutralButton(arguments.getInt("neutral button string id"), new AlertDialogClickListener(this, 1));
        }

        if (0 != arguments.getInt("positive button string id")) {
            alertDialogBuilder.setPositiveButton(arguments.getInt("positive button string id"), new AlertDialogClickListener(this, 2));
        }

        return alertDialogBuilder.create();
    }

    /**
     * Immutable press record: which is the dialog button constant and titleId is the pressed
     * dialog's title resource id.
     */
    public static class ButtonPressedEvent {
        private final int which;
        private final int titleId;
        /**
         * Named values a dialog may attach to the press, such as its action and button names.
         * Presses of this class's own dialogs carry none.
         */
        public final ActionParameter.Parameters parameterMap;

        /**
         * Package-private form used by the dismiss helpers; it gives each press its own new
         * Parameters, so presses built this way never have a null map.
         */
        ButtonPressedEvent(final int which, final int titleId) {
            this(which, titleId, new ActionParameter.Parameters());
        }

        public ButtonPressedEvent(final int which, final int titleId, final ActionParameter.Parameters parameterMap) {
            this.which = which;
            this.titleId = titleId;
            this.parameterMap = parameterMap;
        }

        public int getTitleId() {
            return this.titleId;
        }

        public int getWhich() {
            return this.which;
        }
    }
}
