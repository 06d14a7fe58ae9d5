/*
 * Declares the hooks the app calls to report a shown screen or a user action. They are grouped by
 * area: chat actions and reactions, screens opened from elsewhere, screen views, session, and info
 * screens. Screen methods take the displayed activity, typed to a specific activity class for the
 * called screens. Action methods take no argument, or a small value describing the choice. Login
 * and password events live on a separate interface exposed as sessionAnalytics. In this document,
 * FirebaseAnalyticsImpl implements it by mapping each call to one named event.
 */
package com.obsaza.analytics

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.obsaza.activity.CreatePersonalGroupChatActivity
import com.obsaza.activity.LocationView
import com.obsaza.activity.PeoplePicker
import com.obsaza.activity.PhotoGallery
import com.obsaza.activity.PresencePicker
import com.obsaza.analytics.param.ChatSortOrderBy
import com.obsaza.analytics.param.CommunicationMedium
import com.obsaza.analytics.param.PersonActionButton

/**
 * Analytics is the code API used to record event callbacks for API reporting.
 */
interface Analytics {

  /**
   * hasNickname records whether a nickname was given; numberInvites must not be negative, because
   * FirebaseAnalyticsImpl only buckets counts from 0 upward and throws otherwise.
   */
  fun createPersonalGroupChat(numberInvites: Int, hasNickname: Boolean)

  /**
   * The emoji text becomes part of the event name in FirebaseAnalyticsImpl, so each distinct emoji
   * produces a separate event.
   */
  fun addCustomEmoji(emoji: String)

  fun addChatEmoji()

  fun removeChatEmoji()

  /**
   * Unlike viewPeoplePicker, this takes any FragmentActivity, so the search screen can be reported
   * from whichever activity hosts it.
   */
  fun viewPeoplePickerSearch(activity: FragmentActivity)

  fun notifyChatMessageDisplayed()


  ////////////////////////////////////////////////////
  //
  //                  Card View
  //
  //////////////////////////////////////////////////
  fun viewCardView(activity: FragmentActivity)

  //////////////////////////////////////////////////
  //
  //                     Chat
  //
  //////////////////////////////////////////////////

  fun sendChatMessage()

  fun addChatMessageMention()

  fun deleteChatMessageMention()

  /**
   * orderBy is reported as a parameter of a single sort event, not as separate events.
   */
  fun sortChats(orderBy: ChatSortOrderBy)

  fun selectLikeReaction()

  fun selectDislikeReaction()

  fun selectLoveReaction()

  fun selectCustomQuickReaction()

  fun removeQuickReaction()

  fun openChatReactionList()

  fun selectCustomReactionInList()

  fun selectAllChatReactions()

  fun modifyChatMessage()


  //////////////////////////////////////////////////
  //
  //                    Called Screens
  //
  //////////////////////////////////////////////////
  fun viewPhotoGallery(activity: PhotoGallery)

  /**
   * Each called-screen method requires its own activity type, so it cannot be invoked with an
   * unrelated screen.
   */
  fun viewLocation(activity: LocationView)

  fun viewPresencePicker(activity: PresencePicker)

  fun viewCreatePersonalGroupChat(activity: CreatePersonalGroupChatActivity)

  fun viewPeoplePicker(activity: PeoplePicker)

  ///////////////////////////////////////////////////
  //
  //                Screen Views
  //
  //////////////////////////////////////////////////

  fun viewSearch(activity: FragmentActivity)

  fun viewSearchPeople(activity: FragmentActivity)

  fun viewSearchGroups(activity: FragmentActivity)

  fun viewFavorites(activity: FragmentActivity)

  fun viewFavoritesPeople(activity: FragmentActivity)

  fun viewFavoritesGroups(activity: FragmentActivity)
  fun viewFaq(activity: FragmentActivity)

  /**
   * Takes a plain Activity, unlike most screen views, so hosts that are not FragmentActivity can
   * report it.
   */
  fun viewSearchPeopleAggregations(activity: Activity)

  fun viewTermsAndConditions(activity: FragmentActivity)
  fun viewChatRosterPeople(activity: FragmentActivity)
  fun viewChatRosterFavorites(activity: FragmentActivity)
  fun viewChatRosterList(activity: FragmentActivity)
  fun viewChatRoster(activity: FragmentActivity)
  fun viewPrivacyPolicy(activity: FragmentActivity)
  fun viewHelp(activity: FragmentActivity)


  //////////////////////////////////////////////////
  //
  //                     Session
  //
  //////////////////////////////////////////////////
  val sessionAnalytics: com.ralrito.obsaza.android.session.analytics.Analytics
  /**
   * Takes a plain Activity, so any activity that shows the menu can report it.
   */
  fun viewSideNavigationMenu(activity: Activity)
  fun setStatus()
  fun launchPlayStoreCommunicate()
  fun setPresencePrimary()
  fun setPresenceSecondary()


  //////////////////////////////////////////////////
  //
  //                         Info Screens
  //
  //////////////////////////////////////////////////
  fun viewGroup(activity: FragmentActivity)
  fun viewChatGroup(activity: FragmentActivity)
  fun viewProfile(activity: FragmentActivity)
  fun viewChatPerson(activity: FragmentActivity)
  fun viewChatParticipants(activity: Activity)
  fun viewGroupMembers(activity: Activity)
  fun viewChatReactionList(activity: FragmentActivity)
  fun toggleGroupFavorite()
  fun toggleProfileFavorite()
  /**
   * medium names the channel picked on a profile screen and is sent as one parameter of a single
   * event.
   */
  fun profileContact(medium: CommunicationMedium)
  /**
   * button identifies which person action was pressed; FAVORITE is reported here as well as
   * through toggleProfileFavorite.
   */
  fun personActionButtonPress(button: PersonActionButton)
  fun pressGroupChatButton()
  fun startCall()

  fun viewColophon(activity: FragmentActivity)
  fun viewVersion(activity: FragmentActivity)
  fun viewSettings(activity: FragmentActivity)
}
