/*
 * Handles a dialog button press by code: 1 cancels the pending chat image upload, 4 does nothing,
 * and every other code dismisses the dialog.
 */
package com.obsaza.activity

import android.content.DialogInterface
import com.obsaza.fragment.ChatConfirmImageUploadFragment

class DialogClickListener constructor(private val type: Int) : DialogInterface.OnClickListener {
	private fun handleDialog(dialog: DialogInterface, which: Int) {
	}

	override fun onClick(dialog: DialogInterface, which: Int) {
		when(type) {
			0 -> dialog.dismiss()
			1 -> ChatConfirmImageUploadFragment.cancelUpload()
			2 -> dialog.dismiss()
			3 -> dialog.dismiss()
			4 -> {}
			else -> dialog.dismiss()
		}
	}
}
