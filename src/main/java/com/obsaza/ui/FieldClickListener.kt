/*
 * Handles a tap on a field view by choosing an action from the actionType fixed at construction.
 * It can open the field's group screen, or pass the field's value to the external action provider
 * for an email or a map. It can also open the value as a web page, or emit a click event carrying
 * the field's guid on fieldConfigViewUtil's subject. Each click takes the context and helpers from
 * fieldConfigViewUtil.
 */
package com.obsaza.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import com.obsaza.activity.GroupActivity
import com.obsaza.event.FieldConfigBasedEntityClickEvent
import com.obsaza.model.Field

internal class FieldClickListener(private val fieldConfigViewUtil: FieldConfigViewUtil,
                                  private val field: Field,
                                  private val actionType: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any value other than 0 to 3 falls to the else branch, which emits a
        // FieldConfigBasedEntityClickEvent instead of starting an activity.
        when(actionType) {
            // Open the group
            0 -> {
                val intent = Intent(fieldConfigViewUtil.context, GroupActivity::class.java)
                intent.putExtra("com.obsaza.intent.extra.GROUP_GUID", field.guid)
                fieldConfigViewUtil.context.startActivity(intent)
            }
            1 -> fieldConfigViewUtil.externalActionProvider.sendEmail(fieldConfigViewUtil.context, field.value)
            3 -> fieldConfigViewUtil.externalActionProvider.openMap(fieldConfigViewUtil.context, field.value)
            // Open the value as a web page
            2 -> {
                val uri = Uri.parse(field.value)
                // A relative value is read as host, path and query. Any fragment is dropped.
                val finalUri = if (uri.isAbsolute) {
                    uri
                } else {
                    // Relative addresses are opened over http
                    Uri.parse("http://" + field.value).buildUpon().fragment(null).build()
                }
                // ACTION_VIEW hands the URI to whichever app the system resolves for it, typically
                // a browser for http.
                fieldConfigViewUtil.context.startActivity(Intent(Intent.ACTION_VIEW, finalUri))
            }
            else -> fieldConfigViewUtil.fieldConfigClickSubject.onNext(FieldConfigBasedEntityClickEvent.create(field.guid))
        }
    }
}
