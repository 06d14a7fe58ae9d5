/*
 * One click handler drives several fragments, and `mode` picks both the cast applied to `fragment`
 * and `data` and the action taken. The actions are loading a profile, emailing or texting a
 * contact and logging the medium, composing a chat message, opening a group screen, or publishing
 * a search-tag event followed by a right drawer click event. Any mode without its own branch falls
 * to the search-tag branch, and UserSearchAggregationsFragment relies on this with mode 5.
 */
package com.obsaza.fragment

import android.content.Intent
import android.text.Spanned
import android.view.View
import com.obsaza.activity.GroupActivity
import com.obsaza.analytics.param.CommunicationMedium
import com.obsaza.event.DirectedSearchTagEvent
import com.obsaza.event.RightDrawerHandleClickedEvent
import java.util.UUID
import org.json.JSONObject

class FragmentClickListener(
    val fragment: BaseFragment,
    val data: Any,
    val mode: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            4 -> ProfileFragment.loadPersonFor(
                fragment as ProfileFragment,
                data as UUID
            )
            0 -> {
                val provider = (fragment as ProfileFragment).externalActionProvider
                val fragment = fragment
                val context = fragment.requireActivity()
                provider.sendEmail(context, data as String)
                fragment.analytics.profileContact(CommunicationMedium.EMAIL)
            }
            // The SMS number is read from the JSON object under the "number" key with `optString`,
            // so a missing key does not throw.
            1 -> {
                val dataJSON = (data as JSONObject)
                val provider = (fragment as ProfileFragment).externalActionProvider
                val fragment = fragment
                val context = fragment.requireActivity()
                provider.sendSms(context, dataJSON.optString("number"))
                fragment.analytics.profileContact(CommunicationMedium.SMS)
            }
            2 -> ChatFragment.composeNewMessage(
                fragment as ChatFragment,
                data as Spanned
            )
            // The group UUID goes into the intent extra that GroupActivity reads. The activity is
            // started from the fragment.
            3 -> {
                val intent = Intent(
                    (
                        fragment as ChatParticipantsFragment
                        ).activity, GroupActivity::class.java
                )
                intent.putExtra("com.obsaza.intent.extra.GROUP_GUID", data as UUID)
                fragment.startActivity(intent)
            }
            else -> {
                // The tag text is the field name plus a colon, for example "Department" becomes
                // "Department:", matching the tag set on the shortcut view. The drawer click event
                // is sent after the tag event.
                val searchTagEventSubject = (
                    fragment as UserSearchAggregationsFragment
                ).directedSearchTagEventSubject
                searchTagEventSubject.onNext(DirectedSearchTagEvent(data as String + ":"))

                fragment.rightDrawerHandleClickedEventPublishSubject.onNext(RightDrawerHandleClickedEvent())
            }
        }
    }
}
