/*
 * Handles the location rationale buttons: code 0 resets the geolocation permission request state,
 * 1 just closes, and any other code opens this app's system settings page; every path finishes the
 * activity.
 */
package com.obsaza.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import com.obsaza.service.geolocation.GeolocationManager

class LocationRationaleClickListener constructor(val activity: LocationRationaleActivity, val type: Int) : View.OnClickListener {
	override fun onClick(v: View) {
		when(type) {
			0 -> {
				val geolocationManager: GeolocationManager? = activity.geolocationManager
				geolocationManager!!.resetPermissionRequestState()
				activity.finish()
			}
			1 -> activity.finish()
			else -> {
				val intent = Intent()
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
				// The package URI built from this app's name targets the settings screen at this
				// app.
				intent.setData(Uri.fromParts("package", activity.packageName, null))
				activity.startActivity(intent).also { activity.finish() }
			}
		}
	}
}
