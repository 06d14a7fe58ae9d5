/*
 * Hands email, SMS and map lookups to other apps through implicit intents. sendSms falls back to a
 * non-cancelable alert and openMap to a long toast when no app handles the intent. sendEmail
 * always goes through a chooser and catches nothing.
 */
package com.obsaza.util

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.obsaza.R
import com.obsaza.activity.DialogClickListener

class ExternalActionProvider {
  fun sendEmail(context: Context, address: String) {
    val intent = Intent(Intent.ACTION_SEND)
    intent.type = "plain/text"
    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
    context.startActivity(Intent.createChooser(intent, context.getString(R.string.people_email)))
  }

  fun sendSms(context: Context, number: String) {
    try {
      val smsIntent = Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", number, null))
      context.startActivity(smsIntent)
    } catch (e: ActivityNotFoundException) {
      val builder = AlertDialog.Builder(context)
      builder.setTitle(R.string.sms_error_title)
      builder.setMessage(R.string.sms_error_message)
      builder.setCancelable(false)
      builder.setPositiveButton(android.R.string.ok,
          DialogClickListener(5))
      builder.create().show()
    }
  }

  fun openMap(context: Context, address: String) {
    // Uri.encode leaves spaces and commas unescaped, so "1 Main St, Springfield" passes through as
    // written while other reserved characters are percent-encoded; the 0,0 coordinates leave the
    // search to the query.
    val geoIntent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address, " ,")))

    try {
      context.startActivity(geoIntent)
    } catch (e: ActivityNotFoundException) {
      Toast.makeText(context, R.string.unable_to_launch_external_application, Toast.LENGTH_LONG)
          .show()
    }
  }
}
