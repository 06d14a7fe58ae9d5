package com.obsaza.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.tabs.TabLayout;
import com.obsaza.R;
import com.obsaza.activity.CreatePersonalGroupChatActivity;
import com.obsaza.activity.PeoplePicker;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatRosterSortPreferenceProvider;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.databinding.FragmentChatRosterBinding;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.ChatRosterSortPreference;
import com.obsaza.domain.ChatRosterUnreadCountsByType;
import com.obsaza.domain.interactor.ChatRosterUnreadCountByTypeInteractor;
import com.obsaza.event.ChatRosterChatTappedEvent;
import com.obsaza.event.ChatRosterTabChangingEvent;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.sdk.ChatProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * The Chats screen of MainActivity: People, Groups and Favorites tabs, each a
 * ChatRosterChildFragment in a ViewPager. It owns the subjects its children publish taps and listen
 * for tab changes on, shows the unread chat count of each section on its tab, and offers the roster
 * sort order in its menu.
 */
public class ChatRosterFragment extends BaseFragment {
    private static final String TAG = "ChatRosterFragment";

    /**
     * Tab positions; the pager adapter and the unread badges use the same order.
     */
    private static final int TAB_PEOPLE = 0;
    private static final int TAB_GROUPS = 1;
    private static final int TAB_FAVORITES = 2;
    private static final int TAB_COUNT = 3;

    /**
     * A badge shows at most one digit; larger counts show as "9+".
     */
    private static final int BADGE_MAX_CHARACTER_COUNT = 2;

    ThemeProvider themeProvider;
    ChatProvider chatProvider;
    BadgesRepository badgesRepository;
    ChatRosterUnreadCountByTypeInteractor chatRosterUnreadCountByTypeInteractor;
    Analytics analytics;

    private final PublishSubject<ChatRosterTabChangingEvent> tabChangingSubject = PublishSubject.create();
    private final PublishSubject<ChatRosterChatTappedEvent> chatTappedSubject = PublishSubject.create();

    private FragmentChatRosterBinding binding;

    /**
     * The last counts loaded, applied again when the view is recreated. Null until the first load.
     */
    private ChatRosterUnreadCountsByType unreadCounts;

    /**
     * The running count load; a newer request replaces it.
     */
    private Disposable unreadCountsDisposable;

    /**
     * Children finish their list action mode when the user starts changing tabs.
     */
    public PublishSubject<ChatRosterTabChangingEvent> getChatRosterTabChangingEventPublishSubject() {
        return tabChangingSubject;
    }

    /**
     * Children publish the chat the user tapped; this fragment opens it.
     */
    public PublishSubject<ChatRosterChatTappedEvent> getChatRosterChatTappedEventPublishSubject() {
        return chatTappedSubject;
    }

    public static void onUnreadCountsLoaded(ChatRosterFragment fragment, ChatRosterUnreadCountsByType counts) {
        fragment.unreadCounts = counts;
        fragment.updateTabBadges();
    }

    public static void onUnreadCountsLoadFailed(ChatRosterFragment fragment, Throwable throwable) {
        Log.e(TAG, "Failed to count unread chats", throwable);
    }

    public static void onCountReceived(ChatRosterFragment fragment) {
        fragment.loadUnreadCounts();
    }

    public static void onGlobalUnreadStatusChanged(ChatRosterFragment fragment) {
        fragment.loadUnreadCounts();
    }

    public static void onActiveChatsRefreshed(ChatRosterFragment fragment) {
        fragment.loadUnreadCounts();
    }

    public final void onChatsListChanged() {
        loadUnreadCounts();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_roster, container, false);
        binding = FragmentChatRosterBinding.bind(view);

        // The child fragment manager ties the sections to this fragment, and makes this fragment
        // their parent.
        binding.pager.setAdapter(new ChatRosterPagerAdapter(getChildFragmentManager()));
        binding.pager.setOffscreenPageLimit(TAB_COUNT - 1);
        binding.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging or settling means the shown section is about to change.
                if (state != ViewPager.SCROLL_STATE_IDLE) {
                    tabChangingSubject.onNext(new ChatRosterTabChangingEvent());
                }
            }
        });
        binding.tabs.setupWithViewPager(binding.pager);
        updateTabBadges();
        return view;
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_roster, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.sort) {
            showSortDialog();
            return true;
        } else if (item.getItemId() == R.id.group) {
            // A new personal group chat: named, with people invited from the people picker.
            startActivity(new Intent(getContext(), CreatePersonalGroupChatActivity.class));
            return true;
        } else if (item.getItemId() == R.id.search) {
            // People and groups in one search; a tap opens the chat with the one picked.
            startActivity(new Intent(getContext(), PeoplePicker.class).putExtra("useCombinedSearch", true)
                    .putExtra("title", R.string.chat_roster_menu_search_title));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.chat_roster_title);
    }

    @Override
    protected void performInjection(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().injectChatRosterFragment(this);
    }

    @Override
    protected void onFirstVisible() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            analytics.viewChatRoster(activity);
        }
    }

    @Override
    protected void onFragmentStarted() {
        loadUnreadCounts();
    }

    @Override
    protected void onFragmentPaused() {
        // Subscriptions end with the fragment's own; nothing else to stop
    }

    @Override
    protected void onSubscriptionsBound(DisposableContainer disposables) {
        disposables.add(badgesRepository.getOnTotalChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRosterEventConsumer(this, 2)));
        disposables.add(chatProvider.getGlobalChatUnreadStatusChangedEventSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRosterEventConsumer(this, 3)));
        disposables.add(chatProvider.getActiveChatsRefreshedEventPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRosterEventConsumer(this, 4)));
        disposables.add(chatTappedSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRosterEventConsumer(this, 5)));
        disposables.add(chatProvider.getChatsListChangedEventSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRosterEventConsumer(this, 6)));
    }

    /**
     * Counts the unread chats of each section off the main thread and shows them on the tabs.
     */
    private void loadUnreadCounts() {
        if (unreadCountsDisposable != null) {
            removeDisposable(unreadCountsDisposable);
            unreadCountsDisposable.dispose();
        }
        unreadCountsDisposable = chatRosterUnreadCountByTypeInteractor.getUnreadCountsByType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ChatRosterEventConsumer(this, 0), new ChatRosterEventConsumer(this, 1));
        addDisposable(unreadCountsDisposable);
    }

    private void updateTabBadges() {
        if (binding == null || unreadCounts == null) {
            return;
        }
        updateTabBadge(TAB_PEOPLE, unreadCounts.getPeople());
        updateTabBadge(TAB_GROUPS, unreadCounts.getGroups());
        updateTabBadge(TAB_FAVORITES, unreadCounts.getFavorites());
    }

    private void updateTabBadge(int position, int count) {
        TabLayout.Tab tab = binding.tabs.getTabAt(position);
        if (tab == null) {
            return;
        }
        if (count > 0) {
            BadgeDrawable badge = tab.getOrCreateBadge();
            badge.setMaxCharacterCount(BADGE_MAX_CHARACTER_COUNT);
            badge.setBackgroundColor(ContextCompat.getColor(requireContext(),
                    themeProvider.getThemeInUse().getThemeProfileAttentionColor()));
            badge.setNumber(count);
            badge.setVisible(true);
        } else {
            tab.removeBadge();
        }
    }

    /**
     * Offers the two roster orders; the choice is stored and every section re-sorts.
     */
    private void showSortDialog() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        final ChatRosterSortPreference[] preferences = {ChatRosterSortPreference.RECENT, ChatRosterSortPreference.A_TO_Z};
        CharSequence[] titles = {
                getString(R.string.chat_roster_menu_sort_most_recent_title),
                getString(R.string.chat_roster_menu_sort_alphabetic_title)};
        ChatRosterSortPreference current = ChatRosterSortPreferenceProvider.getInstance().get();
        int checked = current == ChatRosterSortPreference.A_TO_Z ? 1 : 0;
        new AlertDialog.Builder(context)
                .setTitle(R.string.chat_roster_menu_sort_title)
                .setSingleChoiceItems(titles, checked, (dialog, which) -> {
                    ChatRosterSortPreferenceProvider.getInstance().set(preferences[which]);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * The People, Groups and Favorites sections.
     */
    private class ChatRosterPagerAdapter extends FragmentStatePagerAdapter {

        ChatRosterPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return TAB_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case TAB_PEOPLE:
                    fragment = new ChatRosterPeopleFragment();
                    break;
                case TAB_GROUPS:
                    fragment = new ChatRosterGroupsFragment();
                    break;
                case TAB_FAVORITES:
                    fragment = new ChatRosterFavoritesFragment();
                    break;
                default:
                    throw new IllegalArgumentException();
            }
            // The sections leave the action bar title to this fragment
            fragment.setActionBarTitleUpdateSuppressed(true);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case TAB_PEOPLE:
                    return getString(R.string.chat_roster_people_title);
                case TAB_GROUPS:
                    return getString(R.string.chat_roster_groups_title);
                case TAB_FAVORITES:
                    return getString(R.string.chat_roster_favorites_title);
                default:
                    throw new IllegalArgumentException();
            }
        }
    }
}
