/*
 * Shows a generic login error alert and notifies the host when the user taps OK. The attaching
 * Context must implement the nested listener; onAttach casts it once and stores it, so the OK
 * handler can call it later without further checks.
 */
package com.ralrito.obsaza.android.session.fragment

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralrito.obsaza.android.session.R

class LoginErrorDialogFragment : DialogFragment() {

    private lateinit var listener: LoginErrorDialogFragmentListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A failed cast is rethrown with a message naming the host class and the missing
            // interface.
            listener = context as LoginErrorDialogFragmentListener
        } catch (exc: ClassCastException) {
            throw ClassCastException(
                String.format("%s must implement %s", context.javaClass.simpleName,
                              LoginErrorDialogFragmentListener::class.java.simpleName)
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity ?: throw IllegalStateException("Activity can't be null")

        return AlertDialog.Builder(activity)
            .setMessage(R.string.error_generic)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                dismiss()
                // Runs after dismiss(), so the host is notified as the dialog closes.
                listener.onDialogDismissed()
            }
            .create()
    }

    interface LoginErrorDialogFragmentListener {
        fun onDialogDismissed()
    }
}
