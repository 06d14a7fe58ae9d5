/*
 * Code 0 relaunches MainActivity and any other code logs out through the activity's injected
 * provider; both then finish the retry screen.
 */
package com.obsaza.activity

import android.content.Intent
import android.view.View

class RetryClickListener constructor(private val activity: RetryActivity, private val type: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		when(type) {
			0 -> activity.startActivity(Intent(activity, MainActivity::class.java)).also { activity.finish() }
			else -> activity.logoutProvider.logout(activity, null, false).also { activity.finish() }
		}
	}
}
