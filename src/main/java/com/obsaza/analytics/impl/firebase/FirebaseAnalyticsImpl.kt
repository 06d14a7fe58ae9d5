/*
 * Implements Analytics by turning each call into one call on the injected
 * FirebaseAnalyticsReporter, using a fixed snake_case event name. It uses three kinds of report.
 * screenView records screens and is given the activity and a name, userAction records things the
 * user did, and platformEvent records things the app did on its own, such as a displayed message
 * notification or a failed login. When a call carries an argument, a trailing block adds it as a
 * string parameter through putString. Enum values become lowercase words there, and the invite
 * count becomes a range. The class keeps no state besides the reporter and the session object
 * built from it.
 */
package com.obsaza.analytics.impl.firebase

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.obsaza.activity.CreatePersonalGroupChatActivity
import com.obsaza.activity.LocationView
import com.obsaza.activity.PeoplePicker
import com.obsaza.activity.PhotoGallery
import com.obsaza.activity.PresencePicker
import com.obsaza.analytics.Analytics
import com.obsaza.analytics.param.ChatSortOrderBy
import com.obsaza.analytics.param.CommunicationMedium
import com.obsaza.analytics.param.PersonActionButton

/**
 * Internal, so it can only be constructed inside this module; every report goes through the single
 * reporter passed in.
 */
internal class FirebaseAnalyticsImpl(
    private val reporter: FirebaseAnalyticsReporter
) : Analytics {

  /**
   * Created once with the instance; login and password screens are reported by name only, with no
   * activity passed to screenView.
   */
  override val sessionAnalytics =
      object : com.ralrito.obsaza.android.session.analytics.Analytics {
        override fun didLogin() = reporter.userAction("session_login")
        override fun didChangePassword() = reporter.userAction("session_change_password")
        override fun viewAccountSelect() = reporter.screenView(name = "session_account_select")
        override fun viewLogin() = reporter.screenView(name = "session_login")
        override fun viewChangePassword() = reporter.screenView(name = "session_change_password")
        // reason is stored unchanged under the cause key, so the parameter holds whatever text the
        // caller supplies.
        override fun authFailed(reason: String) {
          reporter.platformEvent("authentication_failed") {
            putString("cause", reason)
          }
        }
      }

  //////////////////////////////////////////////////
  //
  //                     Chat
  //
  //////////////////////////////////////////////////
  override fun viewChatRosterFavorites(activity: FragmentActivity) =
      reporter.screenView(activity, "chat_roster_favorites")

  override fun sendChatMessage() = reporter.userAction("chat_message_send")

  override fun addChatMessageMention() = reporter.userAction("chat_message_mention_add")

  override fun deleteChatMessageMention() = reporter.userAction("chat_message_mention_delete")

  /**
   * The when has no else branch and must cover every ChatSortOrderBy value, so a new value will
   * not compile until it is given a name here.
   */
  override fun sortChats(orderBy: ChatSortOrderBy) {
    reporter.userAction("chats_sort") {
      putString(
          "order_by",
          when (orderBy) {
            ChatSortOrderBy.RECENT -> "recent"
            ChatSortOrderBy.ALPHABETTICALLY -> "alphabetically"
          }
      )
    }
  }

  /**
   * The nickname itself is never sent; only whether one was given is recorded, as filled or empty.
   */
  override fun createPersonalGroupChat(numberInvites: Int, hasNickname: Boolean) {
    reporter.userAction("create_personal_group_chat") {
      putString("name_filled", if (hasNickname) "filled" else "empty")

      // The exact count is replaced by a bucket: 0 gives 0, 3 gives 1-5, 7 gives 6-10 and 42 gives
      // >10. A negative count falls to else and throws IllegalArgumentException when the block
      // runs.
      val invitationsValue =
          when (numberInvites) {
            0 -> "0"
            in (1..5) -> "1-5"
            in (6..10) -> "6-10"
            in (11..Int.MAX_VALUE) -> ">10"
            else -> throw IllegalArgumentException("Invalid invitations size: $numberInvites")
          }
      putString("invitations_size", invitationsValue)
    }
  }

  /**
   * Each quick reaction has its own event name rather than one event with a reaction parameter, so
   * a new reaction type needs a new method.
   */
  override fun selectLikeReaction() = reporter.userAction("chat_quick_reaction_select_like")

  override fun selectDislikeReaction() = reporter.userAction("chat_quick_reaction_select_dislike")

  override fun selectLoveReaction() = reporter.userAction("chat_quick_reaction_select_love")

  override fun selectCustomQuickReaction() =
      reporter.userAction("chat_quick_reaction_select_custom")

  override fun removeQuickReaction() = reporter.userAction("chat_quick_reaction_remove")

  /**
   * Records the user opening the reaction list; viewChatReactionList separately reports the screen
   * being shown.
   */
  override fun openChatReactionList() = reporter.userAction("chat_open_reaction_list")

  override fun selectCustomReactionInList() =
      reporter.userAction("chat_reaction_list_select_custom")

  override fun selectAllChatReactions() = reporter.userAction("chat_reaction_list_select_all")

  override fun modifyChatMessage() = reporter.userAction("chat_message_modify")

  /**
   * The emoji is appended to the event name itself; for an emoji string x the event is
   * chat_add_custom_emoji_x, so names grow with the set of emoji used.
   */
  override fun addCustomEmoji(emoji: String) = reporter.userAction("chat_add_custom_emoji_$emoji")

  override fun addChatEmoji() = reporter.userAction("chat_add_emoji")

  override fun removeChatEmoji() = reporter.userAction("chat_remove_emoji")

  //////////////////////////////////////////////////
  //
  //                    Called Screens
  //
  //////////////////////////////////////////////////
  override fun viewPhotoGallery(activity: PhotoGallery) =
      reporter.screenView(activity, "photo_gallery")

  override fun viewLocation(activity: LocationView) = reporter.screenView(activity, "location")

  override fun viewPresencePicker(activity: PresencePicker) =
      reporter.screenView(activity, "presence_picker")

  override fun viewCreatePersonalGroupChat(activity: CreatePersonalGroupChatActivity) =
      reporter.screenView(activity, "create_personal_group_chat")

  override fun viewPeoplePicker(activity: PeoplePicker) =
      reporter.screenView(activity, "people_picker")

  /**
   * Reported under its own name, separate from people_picker, so the search view and the plain
   * picker can be counted apart.
   */
  override fun viewPeoplePickerSearch(activity: FragmentActivity) =
      reporter.screenView(activity, "people_picker_search")

  override fun viewSearchPeopleAggregations(activity: Activity) =
      reporter.screenView(activity, "search_people_aggregations")

  ///////////////////////////////////////////////////
  //
  //                Screen Views
  //
  //////////////////////////////////////////////////

  override fun notifyChatMessageDisplayed() = reporter.platformEvent("chat_message_notification_displayed")

  /**
   * Profile and chat-with-person screens are reported separately, even though both can be opened
   * for the same person.
   */
  override fun viewProfile(activity: FragmentActivity) = reporter.screenView(activity, "profile")
  override fun viewChatPerson(activity: FragmentActivity) =
      reporter.screenView(activity, "chat_person")

  /**
   * Each CommunicationMedium value maps to a lowercase word under communication_medium; the when
   * must cover every value, so a new medium needs an entry here.
   */
  override fun profileContact(medium: CommunicationMedium) {
    reporter.userAction("profile_contact") {
      val mediumName =
          when (medium) {
            CommunicationMedium.VOICE -> "voice"
            CommunicationMedium.CHAT -> "chat"
            CommunicationMedium.EMAIL -> "email"
            CommunicationMedium.SMS -> "sms"
          }
      putString("communication_medium", mediumName)
    }
  }

  override fun toggleProfileFavorite() = reporter.userAction("profile_favorite_toggle")

  /**
   * FAVORITE is reported here as a button press, while toggleProfileFavorite sends its own
   * profile_favorite_toggle event, so one tap may be counted under both if both are called.
   */
  override fun personActionButtonPress(button: PersonActionButton) {
    reporter.userAction("person_action_button_press") {
      val buttonName =
          when (button) {
            PersonActionButton.CHAT -> "chat"
            PersonActionButton.EMAIL -> "email"
            PersonActionButton.VOICE -> "voice"
            PersonActionButton.SMS -> "sms"
            PersonActionButton.FAVORITE -> "favorite"
          }
      putString("person_action_button", buttonName)
    }
  }

  /**
   * Status and presence changes are plain actions with no parameters, so the chosen status or
   * presence value is not recorded.
   */
  override fun setStatus() = reporter.userAction("status_set")

  override fun launchPlayStoreCommunicate() =
      reporter.userAction("launch_playstore_communicate")

  override fun setPresencePrimary() = reporter.userAction("presence_primary_set")

  override fun setPresenceSecondary() = reporter.userAction("presence_secondary_set")

  override fun viewSideNavigationMenu(activity: Activity) =
      reporter.screenView(activity, "side_navigation_menu")

  override fun viewSearch(activity: FragmentActivity) = reporter.screenView(activity, "search")
  override fun viewSearchPeople(activity: FragmentActivity) =
      reporter.screenView(activity, "search_people")

  override fun viewSearchGroups(activity: FragmentActivity) =
      reporter.screenView(activity, "search_groups")

  override fun viewFavorites(activity: FragmentActivity) = reporter.screenView(activity, "favorites")
  /**
   * The screen name is written Faq, with a capital letter, unlike the other lowercase names, so it
   * will appear that way in reports.
   */
  override fun viewFaq(activity: FragmentActivity) = reporter.screenView(activity, "Faq")
  override fun viewFavoritesPeople(activity: FragmentActivity) = reporter.screenView(activity, "favorites_people")

  override fun viewFavoritesGroups(activity: FragmentActivity) = reporter.screenView(activity, "favorites_groups")

  override fun viewTermsAndConditions(activity: FragmentActivity) =
      reporter.screenView(activity, "terms_and_conditions")

  override fun viewChatRosterPeople(activity: FragmentActivity) =
      reporter.screenView(activity, "chat_roster_people")

  /**
   * Uses the same chat_roster name as viewChatRoster, so the two calls are indistinguishable in
   * the reported data.
   */
  override fun viewChatRosterList(activity: FragmentActivity) = reporter.screenView(activity, "chat_roster")
  override fun viewChatRoster(activity: FragmentActivity) = reporter.screenView(activity, "chat_roster")

  override fun viewPrivacyPolicy(activity: FragmentActivity) = reporter.screenView(activity, "privacy_policy")
  override fun viewHelp(activity: FragmentActivity) = reporter.screenView(activity, "help")
  override fun viewCardView(activity: FragmentActivity) = reporter.screenView(activity, "card_view")
  override fun viewGroup(activity: FragmentActivity) = reporter.screenView(activity, "group")
  override fun viewChatGroup(activity: FragmentActivity) = reporter.screenView(activity, "chat_group")
  override fun viewColophon(activity: FragmentActivity) = reporter.screenView(activity, "colophon")
  override fun viewVersion(activity: FragmentActivity) = reporter.screenView(activity, "version")
  override fun viewSettings(activity: FragmentActivity) = reporter.screenView(activity, "settings")
  /**
   * Takes a plain Activity, like viewGroupMembers, while the other info screens require a
   * FragmentActivity.
   */
  override fun viewChatParticipants(activity: Activity) = reporter.screenView(activity, "chat_participants")
  override fun viewChatReactionList(activity: FragmentActivity) =
      reporter.screenView(activity, "chat_reaction_list")

  override fun viewGroupMembers(activity: Activity) = reporter.screenView(activity, "group_members")
  override fun toggleGroupFavorite() = reporter.userAction("group_favorite_toggle")
  /**
   * Reported as group_action_button_chat, which names the group's chat action button, not a chat
   * event.
   */
  override fun pressGroupChatButton() = reporter.userAction("group_action_button_chat")
  /**
   * Recorded as a user action without the medium or the person, unlike profileContact, which
   * carries the medium.
   */
  override fun startCall() = reporter.userAction("call_start")
}
