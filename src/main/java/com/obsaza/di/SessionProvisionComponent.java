/*
 * Declares the entry points into the session-level object graph. There is one method that creates
 * a language-level child component from its module, one provision method that returns a ready
 * logout delegate, and a set of members-injection methods. Each members-injection method takes an
 * object the caller has already built, such as an activity, fragment, adapter, view, model or
 * service. It fills in that object's injectable members from session bindings and returns nothing,
 * so the caller must call it before touching those members. Overloaded inject methods are told
 * apart only by their parameter type.
 */
package com.obsaza.di;

import com.obsaza.activity.ChatActivity;
import com.obsaza.activity.ChatHistoryActivity;
import com.obsaza.activity.ChatSearchActivity;
import com.obsaza.activity.CreatePersonalGroupChatActivity;
import com.obsaza.activity.Filmstrip;
import com.obsaza.activity.GroupActivity;
import com.obsaza.activity.LocationRationaleActivity;
import com.obsaza.activity.LocationView;
import com.obsaza.activity.Logout;
import com.obsaza.activity.MainActivity;
import com.obsaza.activity.OSActivity;
import com.obsaza.activity.OutboundCallPreferenceActivity;
import com.obsaza.activity.PeoplePicker;
import com.obsaza.activity.PhotoGallery;
import com.obsaza.activity.PresencePicker;
import com.obsaza.activity.Profile;
import com.obsaza.activity.SearchEntityPicker;
import com.obsaza.adapter.ChatParticipantsAdapter;
import com.obsaza.adapter.ChatsAdapter;
import com.obsaza.adapter.FilmstripAdapter;
import com.obsaza.adapter.PhotoAdapter;
import com.obsaza.adapter.PhotoThumbnailAdapter;
import com.obsaza.data.provider.NetworkGroupMemberProvider;
import com.obsaza.fragment.ChatAlternateModeDialogFragment;
import com.obsaza.fragment.ChatFragment;
import com.obsaza.fragment.ChatRosterChildFragment;
import com.obsaza.fragment.ChatRosterFavoritesFragment;
import com.obsaza.fragment.ChatRosterFragment;
import com.obsaza.fragment.FavoriteGroupsFragment;
import com.obsaza.fragment.FavoritePersonsFragment;
import com.obsaza.fragment.FavoritesFragment;
import com.obsaza.fragment.GroupMembersFragment;
import com.obsaza.fragment.HelpFragment;
import com.obsaza.fragment.MenuFragment;
import com.obsaza.fragment.SettingsFragment;
import com.obsaza.fragment.UserSearchAggregationsFragment;
import com.obsaza.mvp.ChatHistoryModel;
import com.obsaza.mvp.ChatSearchModel;
import com.obsaza.mvp.ChatSendModel;
import com.obsaza.sdk.ChatMessage;
import com.obsaza.service.notification.MyFirebaseMessagingService;
import com.obsaza.ui.view.ChatRosterGroupItemView;
import com.obsaza.ui.view.ChatRosterPeopleItemView;
import com.obsaza.ui.view.CommonChatMessageViewDelegate;
import com.obsaza.ui.view.GroupRowSearchView;
import com.obsaza.ui.view.PeopleRowSearchView;
import com.obsaza.util.PushNotificationManager;

/**
 * Dagger component for session-specific objects
 */
public interface SessionProvisionComponent {

    /**
     * Sub component creation method
     * @return the created component
     */
    LanguageProvisionComponent createLanguageProvisionComponent(LanguageProvisionModule languageProvisionModule);

    /**
     * This is a provision method: unlike the inject methods, the component builds and returns the
     * delegate itself, resolving its dependencies from session bindings.
     */
    Logout.AuthenticatedSessionLogoutDelegate getAuthenticatedSessionLogoutDelegate();

    /**
     * Only the nested SessionDependencies type is injected, so the messaging service's own fields
     * are not filled by this call. Whoever holds that nested object passes it here.
     */
    void injectSessionDependencies(MyFirebaseMessagingService.SessionDependencies sessionDependencies);

    void inject(CommonChatMessageViewDelegate commonChatMessageViewDelegate);

    /**
     * Members injection follows the declared parameter type. Passing a subclass of OSActivity here
     * fills only the members declared on OSActivity and its supertypes, not those the subclass
     * adds.
     */
    void injectOSActivity(OSActivity osActivity);

    void inject(LocationRationaleActivity locationRationaleActivity);

    void inject(MainActivity mainActivity);

    void inject(LocationView locationView);

    void inject(GroupMembersFragment groupMembersFragment);

    void injectPeoplePicker(PeoplePicker peoplePicker);

    void inject(GroupActivity groupActivity);

    void injectMenuFragment(MenuFragment menuFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(ChatActivity chatActivity);

    void inject(CreatePersonalGroupChatActivity createPersonalGroupChatActivity);

    void inject(ChatFragment chatFragment);

    void inject(ChatAlternateModeDialogFragment chatAlternateModeDialogFragment);

    void injectChatRosterFragment(ChatRosterFragment chatRosterFragment);

    void injectChatRosterChildFragment(ChatRosterChildFragment chatRosterChildFragment);

    void injectChatHistoryActivity(ChatHistoryActivity chatHistoryActivity);

    void inject(ChatsAdapter chatsAdapter);

    void inject(ChatSearchActivity chatSearchActivity);

    void injectUserSearchAggregationsFragment(UserSearchAggregationsFragment userSearchAggregationsFragment);

    /**
     * A view passed here keeps its injected fields at their default values until this call runs,
     * so the call must come before those fields are read.
     */
    void inject(ChatRosterGroupItemView chatRosterGroupItemView);

    void inject(ChatRosterPeopleItemView chatRosterPeopleItemView);

    void injectGroupRowSearchView(GroupRowSearchView groupRowSearchView);

    void injectPeopleRowSearchView(PeopleRowSearchView peopleRowSearchView);

    void injectPhotoGallery(PhotoGallery photoGallery);

    void inject(PhotoAdapter photoAdapter);

    void injectFilmstrip(Filmstrip filmstrip);

    void inject(FilmstripAdapter filmstripAdapter);

    void injectProfile(Profile profile);

    void injectOutboundCallPreferenceActivity(OutboundCallPreferenceActivity outboundCallPreferenceActivity);

    void injectPresencePicker(PresencePicker presencePicker);

    void injectChatParticipantsAdapter(ChatParticipantsAdapter chatParticipantsAdapter);

    void inject(HelpFragment helpFragment);

    void inject(NetworkGroupMemberProvider networkGroupMemberProvider);

    void inject(ChatSendModel chatSendModel);

    void injectChatHistoryModel(ChatHistoryModel chatHistoryModel);

    void inject(ChatSearchModel chatSearchModel);

    /**
     * The fully qualified name is the same com.obsaza.sdk.ChatMessage imported above, and it is
     * overloaded with the other inject methods by that type.
     */
    void inject(com.obsaza.sdk.ChatMessage chatMessage);

    void inject(PhotoThumbnailAdapter photoThumbnailAdapter);

    void injectSearchEntityPicker(SearchEntityPicker searchEntityPicker);

    /**
     * PushNotificationManager receives its session bindings in place, so an instance used before
     * this call has none of them yet.
     */
    void inject(PushNotificationManager pushNotificationManager);

    void inject(FavoritesFragment favoritesFragment);

    void inject(FavoriteGroupsFragment favoriteGroupsFragment);

    void inject(FavoritePersonsFragment favoritePersonsFragment);

    /**
     * Each favorites screen has its own method because Dagger needs the concrete type to know
     * which members to inject.
     */
    void inject(ChatRosterFavoritesFragment chatRosterFavoritesFragment);
}
