/*
 * Places calls by opening a deep link in a separate app, identified by package name. When that app
 * is missing or disabled, it opens the app's Play Store listing instead. Dialing a user GUID or a
 * number builds a path under call/ and shows a confirmation dialog. analytics.startCall is
 * recorded only when the user accepts. The provider reports that it can dial both user GUIDs and
 * extension-only contacts.
 */
package com.obsaza.util

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import com.obsaza.R
import com.obsaza.activity.DialogClickListener
import com.obsaza.activity.OSActivity
import com.obsaza.analytics.Analytics
import java.util.UUID

class CommunicateVoiceCallProvider(private val applicationContext: Context,
                                   private val analytics: Analytics) : SpecificVoiceCallProvider {

  /**
   * The path follows the custom scheme, e.g. dialPhoneNumber with "+15551234" opens a URI ending
   * in ://call/number/+15551234.
   */
  private fun promptToOpen(activity: OSActivity, path: String) {
    if (!isCommunicateInstalled()) {
      openPlayStore(activity)
    } else {
      AlertDialog.Builder(activity)
          .setTitle(R.string.open_communicate_title)
          .setMessage(R.string.open_communicate_message)
          .setPositiveButton(R.string.open_communicate_positive_button) { _, _ ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("genesys-communicate://$path")
            activity.startActivity(intent)
            analytics.startCall()
          }
          .setNegativeButton(R.string.open_communicate_negative_button, DialogClickListener(4))
          .show()
    }
  }

  private fun openPlayStore(activity: OSActivity) {
    try {
      // The analytics event is recorded before the launch, so it counts even when startActivity
      // throws because no Play Store app handles the intent.
      analytics.launchPlayStoreCommunicate()
      val intent = Intent(Intent.ACTION_VIEW)
      intent.data = Uri.parse("http://play.google.com/store/apps/details?id=com.genesys.obsaza.yodel")
      intent.setPackage("com.android.vending")
      activity.startActivity(intent)
    } catch (t: Throwable) {
      // Failures to open the Play Store are ignored
    }
  }

  /**
   * Acts only when the app is absent; otherwise it does nothing and shows no dialog.
   */
  fun promptInstall(activity: OSActivity) {
    if (!isCommunicateInstalled()) {
      openPlayStore(activity)
    }
  }

  override val canDialFieldConfigContactsWithExtensionOnly: Boolean
    get() = true

  override val canDialUserGuids: Boolean
    get() = true

  override fun dialUserGuid(activity: OSActivity, userGuid: UUID) {
    promptToOpen(activity, "call/user/" + userGuid)
  }

  override fun dialPhoneNumber(activity: OSActivity, phoneNumber: String) {
    promptToOpen(activity, "call/number/" + phoneNumber)
  }

  /**
   * An app that is installed but disabled counts as not installed.
   */
  fun isCommunicateInstalled(): Boolean {
    return try {
      val info = applicationContext.packageManager.getApplicationInfo("com.genesys.obsaza.yodel", 0)
      info.enabled
    } catch (nnfe: PackageManager.NameNotFoundException) {
      false
    }
  }
}
