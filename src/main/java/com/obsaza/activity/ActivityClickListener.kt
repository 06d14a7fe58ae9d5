/*
 * Routes a click to an activity by integer code: 0 retries pending chat participants, 1 loads a
 * location, 2 logs out and closes the no-access screen, and any other code clears a presence
 * search field.
 */
package com.obsaza.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity

class ActivityClickListener constructor(private val activity: AppCompatActivity, private val type: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		// Each branch casts the activity, so a code paired with the wrong activity type throws
		// ClassCastException.
		when(type) {
			0 -> ChatActivity.retryAddPendingParticipants(activity as ChatActivity)
			1 -> LocationView.loadLocation(activity as LocationView)
			2 -> {
				val noAccessActivity = activity as NoAccessActivity
				noAccessActivity.logoutProvider?.logout(noAccessActivity, null, false)
				noAccessActivity.finish()
			}
			else -> (activity as PresencePicker).clearSearchField()
		}
	}
}
