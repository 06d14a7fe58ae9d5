package com.obsaza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obsaza.R;
import com.obsaza.activity.MainActivity;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.MenuItemSelectedEvent;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.model.Person;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.OSUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

/**
 * MainActivity's left drawer (R.layout.main_menu). The header shows the signed-in user with their
 * presence; the rows below it switch MainActivity's content. A row's view id is the menu item id
 * that MainActivity keys its menu items by, so a click publishes a MenuItemSelectedEvent with that
 * id on MainActivity's selection subject and MainActivity.selectMenuItem does the switch.
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The drawer rows, in layout order.
     */
    private static final int[] MENU_ITEM_IDS = {
            R.id.chat, R.id.search, R.id.favorites, R.id.profile, R.id.settings, R.id.help};

    ChatProvider chatProvider;
    RealtimeDataManager realtimeDataManager;
    GeolocationBoundary geolocationBoundary;
    SignedInPerson signedInPerson;
    BitmapManager bitmapManager;
    FeatureEnablementInformation featureEnablementInformation;
    ChatPresenceDefinitionProvider chatPresenceDefinitionProvider;
    Analytics analytics;
    BadgesRepository badgesRepository;
    PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventPublishSubject;

    private View rootView;
    private View headerView;
    private TextView unreadBadge;
    /**
     * The id of the last selection event seen, 0 before the first one. Kept so the highlight can
     * be applied again once the views exist.
     */
    private int selectedMenuItemId;

    /**
     * The header shows the signed-in user; tapping it opens their own profile.
     */
    public static void onUserClicked(MenuFragment fragment, View view) {
        fragment.publishMenuItemSelected(R.id.profile);
    }

    public static void onBadgeCountChanged(MenuFragment fragment) {
        fragment.updateUnreadBadge();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sliding_menu, container, false);

        headerView = rootView.findViewById(R.id.menu_header);
        // Id 0 hands the header to onUserClicked; id 1 opens the presence picker.
        headerView.setOnClickListener(new MenuClickListener(this, 0));
        rootView.findViewById(R.id.presence_container).setOnClickListener(new MenuClickListener(this, 1));

        for (int menuItemId : MENU_ITEM_IDS) {
            rootView.findViewById(menuItemId).setOnClickListener(this);
        }

        unreadBadge = (TextView) rootView.findViewById(R.id.unread_badge);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        publishMenuItemSelected(view.getId());
    }

    /**
     * Every selection MainActivity handles, from this drawer or from its own navigation, moves the
     * highlight to that row.
     */
    public final void onMenuItemSelected(MenuItemSelectedEvent event) {
        highlightMenuItem(event.getMenuId());
    }

    public final void onGlobalMessageInserted() {
        updateUnreadBadge();
    }

    public final void onGlobalUnreadStatusChanged() {
        updateUnreadBadge();
    }

    public final void onChatsListChanged() {
        updateUnreadBadge();
    }

    /**
     * Only changes for the signed-in user are shown here.
     */
    public final void onPersonRealtimeDataChanged(PersonRealtimeDataChangeEvent event) {
        Person me = signedInPerson.get();
        if (me != null && me.getGuid().equals(event.getPersonGuid())) {
            bindHeader();
        }
    }

    @Override
    protected void performInjection(final ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().injectMenuFragment(this);
    }

    @Override
    protected void onFragmentStarted() {
        // The chat row, its badge and the chat presence row exist only while chat is enabled, as
        // MainActivity falls back from the chat roster to search otherwise.
        int chatVisibility = featureEnablementInformation.isChatEnabled() ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.chat).setVisibility(chatVisibility);
        rootView.findViewById(R.id.presence_container).setVisibility(chatVisibility);

        bindHeader();
        updateUnreadBadge();
        highlightMenuItem(selectedMenuItemId);
    }

    @Override
    protected void onSubscriptionsBound(final DisposableContainer subscriptions) {
        subscriptions.add(badgesRepository.getOnTotalChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuConsumer(this, 0)));

        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            subscriptions.add(((MainActivity) activity).getMenuItemSelectedEventPublishSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MenuConsumer(this, 1)));
        }

        if (featureEnablementInformation.isChatEnabled()) {
            subscriptions.add(chatProvider.getGlobalChatMessageInsertedEventSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MenuConsumer(this, 2)));
            subscriptions.add(chatProvider.getGlobalChatUnreadStatusChangedEventSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MenuConsumer(this, 3)));
            subscriptions.add(chatProvider.getChatsListChangedEventSubject()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new MenuConsumer(this, 4)));
        }

        subscriptions.add(personRealtimeDataChangeEventPublishSubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MenuConsumer(this, 5)));
    }

    @Override
    protected void onFragmentPaused() {
    }

    /**
     * MainActivity reports the side navigation view itself when the drawer opens.
     */
    @Override
    protected void onFirstVisible() {
    }

    /**
     * The drawer never sets the action bar title.
     */
    @Override
    public String getActionBarTitle() {
        return null;
    }

    /**
     * MainActivity.onMenuItemSelected receives the event and switches to the item.
     */
    private void publishMenuItemSelected(int menuItemId) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getMenuItemSelectedEventPublishSubject().onNext(new MenuItemSelectedEvent(menuItemId));
        }
    }

    private void highlightMenuItem(int menuItemId) {
        selectedMenuItemId = menuItemId;
        if (rootView != null) {
            for (int id : MENU_ITEM_IDS) {
                rootView.findViewById(id).setSelected(id == menuItemId);
            }
        }
    }

    private void bindHeader() {
        if (headerView != null) {
            OSUtil.bindPersonView(bitmapManager, realtimeDataManager, chatPresenceDefinitionProvider, headerView,
                    signedInPerson.get(), true, geolocationBoundary, signedInPerson);
        }
    }

    /**
     * Shows the total of unread chat messages on the chat row: hidden below 1, digits up to 9 and a
     * fixed string above.
     */
    private void updateUnreadBadge() {
        if (unreadBadge != null) {
            int count = badgesRepository.getTotal();
            if (count < 1 || !featureEnablementInformation.isChatEnabled()) {
                unreadBadge.setVisibility(View.GONE);
            } else {
                if (count <= 9) {
                    unreadBadge.setText(String.valueOf(count));
                } else {
                    unreadBadge.setText(R.string.chat_roster_unread_badge_count_more_than_nine);
                }
                unreadBadge.setVisibility(View.VISIBLE);
            }
        }
    }
}
