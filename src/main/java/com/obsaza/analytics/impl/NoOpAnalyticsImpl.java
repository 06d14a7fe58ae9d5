/*
 * Implements the Analytics interface with every method left empty, so callers can report screens,
 * actions and reactions without anything being recorded or sent. Screen methods receive the
 * Activity or specific screen object and action methods receive their parameters, but each one
 * ignores its arguments and returns at once. The one method with a result, getSessionAnalytics,
 * hands back an equally empty implementation of the session Analytics interface for login and
 * password events. No state is kept, so any call order and any number of calls are accepted.
 */
package com.obsaza.analytics.impl;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.obsaza.activity.CreatePersonalGroupChatActivity;
import com.obsaza.activity.LocationView;
import com.obsaza.activity.PeoplePicker;
import com.obsaza.activity.PhotoGallery;
import com.obsaza.activity.PresencePicker;
import com.obsaza.analytics.Analytics;
import com.obsaza.analytics.param.ChatSortOrderBy;
import com.obsaza.analytics.param.CommunicationMedium;
import com.obsaza.analytics.param.PersonActionButton;

/**
 * Passing null for any activity or parameter is harmless here, since no method body reads its
 * arguments.
 */
public class NoOpAnalyticsImpl implements Analytics {

    @Override
    public void modifyChatMessage() {

    }

    @Override
    public void addCustomEmoji(String emoji) {

    }

    @Override
    public void removeQuickReaction() {

    }

    @Override
    public void notifyChatMessageDisplayed() {

    }

    @Override
    public void viewChatParticipants(Activity activity) {

    }

    @Override
    public void removeChatEmoji() {

    }

    @Override
    public void viewCreatePersonalGroupChat(CreatePersonalGroupChatActivity createPersonalGroupChatActivity) {

    }

    public void modifyChatParticipant() {

    }

    @Override
    public void viewGroupMembers(Activity activity) {

    }

    @Override
    public void setStatus() {

    }

    @Override
    public void launchPlayStoreCommunicate() {

    }

    @Override
    public void deleteChatMessageMention() {

    }

    @Override
    public void selectLoveReaction() {

    }

    @Override
    public void viewVersion(FragmentActivity activity) {

    }

    @Override
    public void toggleProfileFavorite() {

    }

    @Override
    public void viewFavoritesPeople(FragmentActivity activity) {

    }

    @Override
    public void viewColophon(FragmentActivity activity) {

    }

    @Override
    public void addChatMessageMention() {

    }

    @Override
    public void viewPhotoGallery(PhotoGallery photoGallery) {

    }

    @Override
    public void viewFavorites(FragmentActivity activity) {

    }

    @Override
    public void viewFaq(FragmentActivity activity) {

    }

    @Override
    public void viewSearch(FragmentActivity activity) {

    }

    @Override
    public void viewPrivacyPolicy(FragmentActivity activity) {

    }

    @Override
    public void viewFavoritesGroups(FragmentActivity activity) {

    }

    @Override
    public void viewChatRoster(FragmentActivity activity) {

    }

    @Override
    public void viewChatGroup(FragmentActivity activity) {

    }

    @Override
    public void viewProfile(FragmentActivity activity) {

    }

    @Override
    public void pressGroupChatButton() {

    }

    @Override
    public void viewChatPerson(FragmentActivity activity) {

    }

    @Override
    public void viewLocation(LocationView locationView) {

    }

    @Override
    public void toggleGroupFavorite() {

    }

    @Override
    public void sendChatMessage() {

    }

    @Override
    public void viewSettings(final FragmentActivity activity) {

    }

    @Override
    public void viewSideNavigationMenu(Activity activity) {

    }

    @Override
    public void addChatEmoji() {

    }

    @Override
    public void viewSearchPeopleAggregations(Activity activity) {

    }

    /**
     * Both the participant count and the anonymous-profile flag are dropped; a value such as 0 or
     * a negative count is accepted without checks.
     */
    @Override
    public void createPersonalGroupChat(int numberOfParticipants, boolean anonymousProfileEnabled) {

    }

    @Override
    public void selectLikeReaction() {

    }

    @Override
    public void selectDislikeReaction() {

    }

    @Override
    public void viewChatRosterList(FragmentActivity activity) {

    }

    @Override
    public void viewTermsAndConditions(FragmentActivity activity) {

    }

    @Override
    public void viewHelp(FragmentActivity activity) {

    }

    @Override
    public void viewPresencePicker(PresencePicker presencePicker) {

    }

    /**
     * The medium argument is ignored, including null.
     */
    @Override
    public void profileContact(CommunicationMedium media) {

    }

    @Override
    public void viewChatRosterFavorites(FragmentActivity activity) {

    }

    @Override
    public void viewChatRosterPeople(FragmentActivity activity) {

    }

    @Override
    public void openChatReactionList() {

    }

    @Override
    public void startCall() {

    }

    @Override
    public void viewCardView(FragmentActivity activity) {

    }

    @Override
    public void selectAllChatReactions() {

    }

    @Override
    public void viewSearchGroups(FragmentActivity activity) {

    }

    @Override
    public void viewChatReactionList(FragmentActivity activity) {

    }

    @Override
    public void selectCustomReactionInList() {

    }

    @Override
    public void selectCustomQuickReaction() {

    }

    /**
     * The sort order is ignored, so changing sort settings produces no record.
     */
    @Override
    public void sortChats(ChatSortOrderBy sortOrderBy) {

    }

    @Override
    public void viewSearchPeople(FragmentActivity activity) {

    }

    @Override
    public void viewPeoplePicker(PeoplePicker peoplePicker) {

    }

    @Override
    public void viewPeoplePickerSearch(FragmentActivity activity) {

    }

    @Override
    public void setPresencePrimary() {

    }

    @Override
    public void setPresenceSecondary() {

    }

    /**
     * The pressed button, including null, is never examined.
     */
    @Override
    public void personActionButtonPress(PersonActionButton personActionButton) {

    }

    @Override
    public void viewGroup(FragmentActivity activity) {

    }

    /**
     * Uses the fully qualified name because this class already imports a different type called
     * Analytics from com.obsaza.analytics.
     */
    @Override
    public com.ralrito.obsaza.android.session.analytics.Analytics getSessionAnalytics() {
        // A new anonymous instance is created on every call, so two calls return distinct objects
        // that are not equal by identity; callers that cache or compare the result should not
        // expect the same reference.
        return new com.ralrito.obsaza.android.session.analytics.Analytics() {

            @Override
            public void viewLogin() {

            }

            @Override
            public void viewAccountSelect() {

            }

            @Override
            public void viewChangePassword() {

            }

            @Override
            public void didLogin() {

            }

            @Override
            public void didChangePassword() {

            }

            // The failure reason string is discarded, null included.
            @Override
            public void authFailed(String reason) {

            }
        };
    }
}
