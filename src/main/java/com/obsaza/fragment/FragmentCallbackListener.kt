/*
 * One class serves as several callback types at once: a preference change listener, a reaction
 * picker listener, a search term delete listener and an Rx Consumer. Each callback casts
 * `fragment` and `argument` to the concrete types it needs, so an instance only works for the
 * callback whose matching objects it was built with. The Consumer path also branches on `mode`,
 * while the other callbacks ignore it. Every branch forwards to fragment code (static helpers on
 * ChatFragment or ProfileFragment, the search provider, analytics) instead of holding logic
 * itself.
 */
package com.obsaza.fragment

import androidx.preference.Preference
import com.obsaza.R
import com.obsaza.activity.Settings
import com.obsaza.domain.UserSearch
import com.obsaza.model.LightweightPerson
import com.obsaza.sdk.ChatMessage
import com.obsaza.sdk.event.ChatMessageInsertedEvent
import com.obsaza.ui.view.reactions.EmojiPickerListener
import com.obsaza.ui.widget.SearchTermView
import io.reactivex.functions.Consumer
import java.util.UUID

class FragmentCallbackListener(
    val mode: Int,
    val fragment: Any,
    val argument: Any
) : EmojiPickerListener,
    Preference.OnPreferenceChangeListener,
    SearchTermView.OnDeleteListener,
    Consumer<Any> {
    /**
     * Returning false rejects the new value, so turning the setting off only opens the snooze
     * dialog and leaves the stored preference on. Returning true lets the preference store true.
     * The cast of `newValue` throws if it is null or not a Boolean.
     */
    override fun onPreferenceChange(preference: Preference, newValue: Any?): Boolean {
        val fragment = fragment as SettingsFragment
        val accept = newValue as Boolean

        if (!accept) {
            Settings.showSnoozeDialog(fragment.activity, true)
            return false
        } else {
            (argument as Preference).setSummary(
                    R.string.setting_chat_in_application_notification_enable_summary)
            // Removing the snooze time when the setting is turned back on means no earlier snooze
            // entry stays behind in shared preferences.
            fragment.sharedPreferences
                .edit()
                .remove("pref_chat_foreground_notification_snooze_time")
                .apply()
            return true
        }
    }

    /**
     * Mode 3 handles an inserted chat message and is the only branch that reads `args`. Mode 4
     * fires the typing timeout for a person. Any other mode shows the profile server error for a
     * UUID.
     */
    override fun accept(args: Any) {
        when (mode) {
            3 -> ChatFragment.onMessageInserted(
                fragment as ChatFragment,
                argument as ChatFragment.WrapContentLinearLayoutManager,
                args as ChatMessageInsertedEvent
            )
            4 -> ChatFragment.onTypingTimeout(
                fragment as ChatFragment,
                argument as LightweightPerson
            )
            else -> ProfileFragment.showServerError(
                fragment as ProfileFragment,
                argument as UUID
            )
        }
    }

    /**
     * Here `fragment` is the `ChatFragment$4` object, and the ChatFragment is read from it. The
     * reaction is added to the message before the action mode is closed, and then the emoji name
     * is sent to analytics.
     */
    override fun sendReaction(name: String) {
        val fragment = (fragment as `ChatFragment$4`).fragment
        val message = argument as ChatMessage

        val reaction = ChatMessage.Reaction(name)

        ChatFragment.getChatInformationDelegate(fragment).addReaction(message, reaction)
        ChatFragment.getActionMode(fragment).finish()
        fragment.analytics.addCustomEmoji(name)
    }

    /**
     * Rebuilds the current query without this refinement and loads it again.
     */
    override fun onDelete() {
        val fragment = fragment as UserEntitySearchFragment
        val refinement = argument as UserSearch.Query.Refinement

        val search = (
            fragment.searchViewModel().search as UserSearch?
        )
        val query = search?.query as UserSearch.Query?
        val refinements = query!!.refinements.toMutableList()
        // `remove` drops only the first equal refinement. If none matches, the list stays the same
        // but the search is still reloaded.
        refinements.remove(refinement)
        val updatedQuery = query.copy(refinements = refinements)

        // If the provider is null, no reload happens.
        fragment.provider?.loadSearch(updatedQuery, false)
    }
}
