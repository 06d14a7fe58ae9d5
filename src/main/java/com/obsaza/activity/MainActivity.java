/*
 * Hosts the main screen: a drawer layout with a left navigation drawer, a right drawer, and one
 * fragment per menu entry shown inside R.id.root. Menu selections, entity clicks, drawer handle
 * clicks and facet clears arrive as RxJava events, and each is handled on the main thread.
 * selectMenuItem is the one place that switches fragments: it hides the current fragment, adds or
 * shows the target, records it in a tag stack for back navigation and updates the title.
 * navigateToTag and every handler rely on the menu table and drawer views that onCreate builds.
 */
package com.obsaza.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.common.base.Strings;
import com.obsaza.R;
import com.obsaza.analytics.Analytics;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.FacetsClearedEvent;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.MenuItemSelectedEvent;
import com.obsaza.event.RightDrawerActiveEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;
import com.obsaza.fragment.BaseFragment;
import com.obsaza.fragment.ChatRosterFragment;
import com.obsaza.fragment.FavoritesFragment;
import com.obsaza.fragment.HelpFragment;
import com.obsaza.fragment.ProfileFragment;
import com.obsaza.fragment.SearchFragment;
import com.obsaza.fragment.UserSearchAggregationsFragment;
import com.obsaza.service.geolocation.GeolocationManager;
import com.obsaza.ui.MenuItemInfo;
import com.obsaza.ui.widget.ActivityMenuItemInfo;
import com.obsaza.ui.widget.FragmentMenuItemInfo;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.InputUtil;
import com.obsaza.util.PushNotificationManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.Stack;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Main screen of the application, hosting the navigation drawers and the fragments of the menu items.  This class
 * both receives and publishes various events.
 */
public class MainActivity extends OSActivity {

    @Inject
    PushNotificationManager pushNotificationManager;

    @Inject
    GeolocationManager geolocationManager;

    @Inject
    Analytics analytics;

    /**
     * Shared event channels from the injected component; this activity only subscribes to them, in
     * addSubscriptions.
     */
    @Inject
    PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject;

    @Inject
    PublishSubject<FacetsClearedEvent> facetsClearedSubject;

    @Inject
    PublishSubject<RightDrawerActiveEvent> rightDrawerActiveSubject;

    @Inject
    PublishSubject<RightDrawerHandleClickedEvent> rightDrawerHandleClickedSubject;

    @Inject
    FeatureEnablementInformation featureEnablement;

    /* This is the main event channel for menu item selected events which the MainActivity will respond to.*/
    private final PublishSubject<MenuItemSelectedEvent> menuItemSelectedSubject = PublishSubject.create();

    /**
     * Maps each drawer menu item id to what selecting it does, either show a fragment under its
     * tag or start an activity. It is filled in onCreate, and its key order is the search order of
     * navigateToTag.
     */
    private final SparseArray<MenuItemInfo> menuItems = new SparseArray<>();

    private DrawerLayout drawerLayout;
    private View rightDrawer;
    private View leftDrawer;

    private FragmentManager fragmentManager;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Tag of the fragment now shown, or null when none; selectMenuItem skips a switch to a tag
     * equal to it, and it is saved across recreation.
     */
    private String currentFragmentTag;
    private int currentFragmentId;
    /**
     * Back-navigation history of fragment tags; a tag is pushed only when it differs from the top,
     * so reselecting the same screen adds no entry.
     */
    private final Stack<String> tagStack = new Stack<>();

    /**
     * Set by the drawer callbacks and RightDrawerActiveEvent, cleared when the right drawer closes
     * and on every fragment switch, and saved across recreation.
     */
    private boolean rightDrawerOpen = false;
    /**
     * Last slide offset seen for the left drawer, from 0 closed to 1 fully open, used to tell
     * opening from closing.
     */
    private float slideOffset = 0;

    @Override
    protected final void onInjectComponent(ComponentModel componentModel) {
        componentModel.getActivityComponent().inject(this);
    }

    @Override
    protected final void onInjectionComplete() {
        // A target tag passed in the intent wins. The extra is removed afterwards so a later call
        // does not navigate there again. An unknown tag makes navigateToTag throw
        // IllegalArgumentException.
        if (getIntent().hasExtra("com.obsaza.extra.TARGET")) {
            String target = getIntent().getStringExtra("com.obsaza.extra.TARGET");
            navigateToTag(target);
            getIntent().removeExtra("com.obsaza.extra.TARGET");
        } else if (!TextUtils.isEmpty(currentFragmentTag)) {
            String tag = currentFragmentTag;
                    /* Set to null so the navigateToTag method can not block the navigation call */
            currentFragmentTag = null;
            // selectMenuItem resets rightDrawerOpen to false, so the restored value is kept here
            // and put back after navigating.
            boolean wasRightDrawerOpen = rightDrawerOpen;
            navigateToTag(tag);
            rightDrawerOpen = wasRightDrawerOpen;
        } else {
            // With nothing to restore, the default screen is the chat roster when chat is enabled,
            // otherwise search.
            String initialTag = featureEnablement.isChatEnabled() ? "Chat Roster" : "Search";
            navigateToTag(initialTag);
        }

        // A restored or targeted chat roster is replaced with search when chat is disabled.
        if ("Chat Roster".equals(currentFragmentTag) && !featureEnablement.isChatEnabled()) {
            navigateToTag("Search");
        }

        // Push registration follows chat enablement: it is ensured when chat is on and dropped if
        // still registered when chat is off.
        if (featureEnablement.isChatEnabled()) {
            pushNotificationManager.ensureRegistered();
        } else {
            if (pushNotificationManager.isRegisteredForPushNotifications()) {
                pushNotificationManager.unregisterForPushNotifications();
            }
        }

        geolocationManager.requestLocationPermission(this);
    }

    @Override
    protected final void addSubscriptions(final DisposableContainer disposeables) {
        // Every handler touches views or fragment state, so each stream is observed on the main
        // thread; the subscriptions are handed to the given container, which owns their disposal.
        disposeables.add(entityClickSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                event -> onEntityClicked(event)));

        disposeables.add(facetsClearedSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                event -> drawerLayout.closeDrawer(rightDrawer, true)));

        // Events published by selectMenuItem come back here after a main-thread hop. By then
        // currentFragmentTag already matches, so the second pass only refreshes the title and
        // closes the drawers.
        disposeables.add(menuItemSelectedSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                event -> onMenuItemSelected(event)));

        disposeables.add(rightDrawerActiveSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                event -> {
                    rightDrawerOpen = true;
                }));

        disposeables.add(rightDrawerHandleClickedSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                event -> toggleDrawers()));
    }

    /**
     * Locking closed stops the right drawer from being swiped open. selectMenuItem calls this on
     * every fragment switch, so a fragment that wants the drawer must call unlockRightDrawer
     * afterwards.
     */
    public final void lockRightDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
    }

    /**
     * This handler receives MenuItemSelectedEvent objects when a menu item is selected.  Depending on the Info for
     * the selected menu item various operations can be executed.  In the case the Info is an Activity based info then
     * the Activity is started using explicit class name reference.  In the case the Info is a Fragment based info then
     * the fragment of the desired type is shown (created if needed) and the currently displayed fragment is hidden.
     *
     * @param event - an event to handle
     */
    public final void onMenuItemSelected(MenuItemSelectedEvent event) {
        // Passes false so that handling an event never publishes another one, which would loop
        // through menuItemSelectedSubject.
        selectMenuItem(event.getMenuId(), false);
    }

    /**
     * Handles events published by clicks on field configured entities.
     *
     * @param event containing the info needed to handle the click
     */
    public final void onEntityClicked(FieldConfigBasedEntityClickEvent event) {
        UUID entityGuid = event.getEntityGuid();
        // lookup the profile fragment in the fragment manager, if it is
        // present then use it to display the profile, else start a child
        // activity for the profile.
        ProfileFragment profileFragment = (ProfileFragment) fragmentManager.findFragmentById(R.id.profile_fragment);
        // A profile fragment is reused only while it is resumed; otherwise the Profile activity
        // opens with the guid as an extra.
        if (profileFragment != null && profileFragment.isResumed()) {
            profileFragment.setPersonGuid(entityGuid);
        } else {
            Intent intent = new Intent(this, Profile.class);
            intent.putExtra("com.obsaza.intent.extra.person_guid", entityGuid);
            startActivity(intent);
        }
    }

    public final void unlockRightDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
    }

    public PublishSubject<MenuItemSelectedEvent> getMenuItemSelectedEventPublishSubject() {
        return menuItemSelectedSubject;
    }

    /**
     * Closes the left drawer and toggles the right drawer.
     */
    public final void toggleDrawers() {
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer, true);
        }
        if (drawerLayout.isDrawerOpen(rightDrawer)) {
            drawerLayout.closeDrawer(rightDrawer, true);
        } else {
            drawerLayout.openDrawer(rightDrawer);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 20 is the request code selectMenuItem uses when it starts an activity menu item. When
        // that activity returns, navigation is redone through StartupRunnable one second (1000 ms)
        // later, on the activity's handler.
        if (requestCode == 20) {
            getHandler().postDelayed(
                    new StartupRunnable(this), TimeUnit.SECONDS.toMillis(1L));
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        // Back first closes an open drawer, then a zoomable image, and only then walks the tag
        // stack.
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (zoomableImageCloser != null) {
            zoomableImageCloser.close();
            zoomableImageCloser = null;
        } else if (tagStack.isEmpty()) {
            super.onBackPressed();
        } else {
            // The top of the stack is the screen now shown, so it is popped and the one below is
            // shown. Example: [Search, Help] pops Help and navigates to Search, which is already
            // on top and so is not pushed again. With [Search] alone, the pop empties the stack
            // and default back handling runs.
            tagStack.pop();

            if (tagStack.isEmpty()) {
                super.onBackPressed();
            } else {
                navigateToTag(tagStack.peek());
            }
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The toggle must also receive configuration changes to keep its home indicator in step.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fragmentManager = getSupportFragmentManager();

        setupDrawerLayout(-1, R.layout.main_menu, -1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = findViewById(R.id.left_drawer);
        rightDrawer = findViewById(R.id.right_drawer);

        // This toggle also serves as the drawer listener, so its overrides below track the title,
        // the right drawer flag and analytics for both drawers.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Only the left drawer moves the title and the stored offset; slides of the right
                // drawer are ignored here.
                if (drawerView.getId() == R.id.left_drawer) {
                    // Drawer opening
                    if (slideOffset > MainActivity.this.slideOffset) {
                        // Example: offsets 0 then 0.1 mean the drawer starts opening from closed,
                        // so the title is cleared; 1 then 0.9 mean it starts closing from fully
                        // open, so the current fragment's title is restored.
                        if (MainActivity.this.slideOffset == 0) {
                            getSupportActionBar().setTitle(null);
                        }
                    // Drawer closing
                    } else if (slideOffset < MainActivity.this.slideOffset) {
                        if (MainActivity.this.slideOffset == 1) {
                            BaseFragment baseFragment = getCurrentFragment();
                            if (baseFragment != null) {
                                getSupportActionBar().setTitle(baseFragment.getActionBarTitle());
                            }
                        }
                    }
                    MainActivity.this.slideOffset = slideOffset;
                }
            }

            /**
             * Clears the opened flag of the right drawer when it is closed.
             *
             * @param view The drawer that was closed.
             */
            @Override
            public void onDrawerClosed(View view) {
                if (view.getId() == R.id.right_drawer) {
                    rightDrawerOpen = false;
                }
            }

            @Override
            public void onDrawerOpened(View view) {
                if (view.getId() == R.id.left_drawer) {
                    if (analytics != null) {
                        analytics.viewSideNavigationMenu(MainActivity.this);
                    }
                } else {
                    // Any drawer other than the left one counts as the right drawer here; the
                    // aggregations analytics event fires only when the fragment in the right
                    // drawer carries that fragment's class name tag.
                    rightDrawerOpen = true;
                    Fragment rightDrawerFrag = getSupportFragmentManager().findFragmentById(R.id.right_drawer);
                    if (rightDrawerFrag != null && UserSearchAggregationsFragment.className.equals(
                            rightDrawerFrag.getTag())) {
                        if (analytics != null) {
                            analytics.viewSearchPeopleAggregations(MainActivity.this);
                        }
                    }
                }

                // Opening either drawer hides the soft keyboard for the current fragment's
                // activity.
                if (MainActivity.this.getCurrentFragment() != null) {
                    InputUtil.setSoftInputVisible(MainActivity.this.getCurrentFragment().getActivity(), false);
                }
            }
        };

        drawerLayout.addDrawerListener(drawerToggle);

        if (rightDrawerOpen) {
            drawerLayout.openDrawer(rightDrawer);
        }

        // A saved open right drawer is reopened through toggleDrawers, which also closes the left
        // drawer first.
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean("right_drawer_open", false)) {
                toggleDrawers();
            }
        }

        // Syncing after the reopen above sets the home indicator to match the actual drawer state.
        drawerToggle.syncState();

        if (savedInstanceState != null) {
            // The restored tag and drawer flag are what onInjectionComplete uses to show the same
            // screen again.
            currentFragmentTag = savedInstanceState.getString("currentFragmentTag");
            currentFragmentId = savedInstanceState.getInt("currentFragmentId");
            rightDrawerOpen = savedInstanceState.getBoolean("right_drawer_open", false);
        }

        // Each fragment entry pairs a fragment class with the tag used for lookup, the tag stack,
        // navigateToTag and saved state; the settings entry starts an activity instead.
        menuItems.put(R.id.chat,
                new FragmentMenuItemInfo<>(ChatRosterFragment.class, "Chat Roster"));
        menuItems.put(R.id.search,
                new FragmentMenuItemInfo<>(SearchFragment.class, "Search"));
        menuItems.put(R.id.favorites,
                new FragmentMenuItemInfo<>(FavoritesFragment.class, "FavoritesFragment"));
        menuItems.put(R.id.profile,
                new FragmentMenuItemInfo<>(ProfileFragment.class, "Profile"));
        menuItems.put(R.id.settings, new ActivityMenuItemInfo<>());
        menuItems.put(R.id.help,
                new FragmentMenuItemInfo<>(HelpFragment.class, "Help"));

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Any fragment already registered under a menu tag, such as one the fragment manager kept
        // from a previous instance, is hidden so that only the one selectMenuItem shows is
        // visible.
        for (int i = 0; i < menuItems.size(); i++) {
            int menuItemId = menuItems.keyAt(i);
            MenuItemInfo menuItemInfo = menuItems.get(menuItemId);
            Fragment fragment = fragmentManager.findFragmentByTag(menuItemInfo.getTag());

            if (fragment != null) {
                // Ensure any previously added fragment is hidden.
                fragmentTransaction.hide(fragment);
            }
        }

        // Commit any hide transactions now.
        if (!fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();
            // Executing at once makes the hides take effect before any navigation looks fragments
            // up by tag.
            fragmentManager.executePendingTransactions();
        }

        // If handling an external filter, launch the standalone ChatActivity
        Uri handleFilterUri = getIntent().getData();
        if (handleFilterUri != null) {
            // The last path segment of the intent data becomes the participant id of a one-to-one
            // chat; an empty or missing segment starts nothing.
            String filterData = handleFilterUri.getLastPathSegment();
            if (!TextUtils.isEmpty(filterData)) {
                Intent chatIntent = new Intent(getApplicationContext(), ChatActivity.class);
                chatIntent.putExtra("com.obsaza.intent.extra.CHAT_TYPE", "single");
                chatIntent.putExtra("com.obsaza.intent.extra.CHAT_PARTICIPANT_JID", filterData);
                startActivity(chatIntent);
            }
        }
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls, such as the target check in
        // onInjectionComplete, see the new extras.
        setIntent(intent);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Closes the right drawer and toggles the left drawer
            if (drawerLayout.isDrawerOpen(rightDrawer)) {
                drawerLayout.closeDrawer(rightDrawer, true);
            }

            if (drawerLayout.isDrawerOpen(leftDrawer)) {
                drawerLayout.closeDrawer(leftDrawer, true);
            } else {
                drawerLayout.openDrawer(leftDrawer);
            }
            return true;
        }
        // Items other than home are left to other handlers by returning false.
        return false;
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        // These keys are the ones onCreate reads back on recreation.
        outState.putString("currentFragmentTag", currentFragmentTag);
        outState.putInt("currentFragmentId", currentFragmentId);
        outState.putBoolean("right_drawer_open", rightDrawerOpen);
        super.onSaveInstanceState(outState);
    }

    /**
     * Switches to the menu item's screen. An activity item is started for result with code 20. A
     * fragment item hides the current fragment, reuses the fragment found by tag or creates one
     * from its class, adds or shows it in R.id.root, records it in the tag stack and commits
     * synchronously. When publishSelectionEvent is true, the event is sent before the switch. An
     * unknown id changes nothing except the title refresh and drawer close at the end.
     */
    private void selectMenuItem(int menuItemId, boolean publishSelectionEvent) {
        MenuItemInfo menuItemInfo = menuItems.get(menuItemId);

        if (menuItemInfo != null) {
            if (publishSelectionEvent) {
                getMenuItemSelectedEventPublishSubject().onNext(new MenuItemSelectedEvent(menuItemId));
            }
            // Selecting the screen already shown skips the switch; onInjectionComplete clears
            // currentFragmentTag first when it must force one.
            if (currentFragmentTag == null || !currentFragmentTag.equals(menuItemInfo.getTag())) {
                if (menuItemInfo instanceof ActivityMenuItemInfo) {
                    ActivityMenuItemInfo activityMenuItemInfo = (ActivityMenuItemInfo) menuItemInfo;
                    Intent intent = new Intent(this, activityMenuItemInfo.getActivityClass());
                    // Activity items leave currentFragmentTag unchanged, so the previous fragment
                    // stays current underneath.
                    startActivityForResult(intent, 20);
                } else if (menuItemInfo instanceof FragmentMenuItemInfo) {
                    currentFragmentId = menuItemId;
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

                    BaseFragment currentFragment = null;

                    if (currentFragmentTag != null) {
                        currentFragment =
                                (BaseFragment) fragmentManager.findFragmentByTag(currentFragmentTag);
                    }

                    if (currentFragment != null) {
                        fragmentTransaction.hide(currentFragment);
                    }

                    Fragment fragment = fragmentManager.findFragmentByTag(menuItemInfo.getTag());

                    if (fragment == null) {
                        FragmentMenuItemInfo fragmentMenuItemInfo = (FragmentMenuItemInfo) menuItemInfo;

                        try {
                            // newInstance needs an accessible no-argument constructor; a failure
                            // is printed and leaves fragment null, which ends in the
                            // RuntimeException below.
                            fragment = (BaseFragment) fragmentMenuItemInfo.getFragmentClass().newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (fragment != null) {
                        currentFragmentTag = menuItemInfo.getTag();
                        // Every fragment switch marks the right drawer closed and locks it.
                        rightDrawerOpen = false;
                        lockRightDrawer();

                        if (!fragment.isAdded()) {
                            fragmentTransaction.add(R.id.root, (Fragment) fragment,
                                    menuItemInfo.getTag());
                        } else {
                            fragmentTransaction.show((Fragment) fragment);
                        }

                        if (tagStack.isEmpty() || !tagStack.peek().equals(
                                menuItemInfo.getTag())) {
                            tagStack.push(menuItemInfo.getTag());
                        }

                        fragmentTransaction.commit();
                        // Committing and executing at once lets the lookup by tag below find the
                        // fragment just added.
                        fragmentManager.executePendingTransactions();
                    } else {
                        throw new RuntimeException("No fragment for tag [" +
                                menuItemInfo.getTag() + "]");
                    }
                }
            }
        }

        // The title is refreshed and the drawers closed on every call, including a reselect of the
        // current screen.
        BaseFragment baseFragment = null;

        if (currentFragmentTag != null) {
            baseFragment = (BaseFragment) fragmentManager.findFragmentByTag(currentFragmentTag);
        }

        if (baseFragment != null) {
            getSupportActionBar().setTitle(baseFragment.getActionBarTitle());
        }

        drawerLayout.closeDrawers();
    }

    private void navigateToTag(final String tag) {
        // Scans menuItems in key order and selects the first entry whose tag equals the given one,
        // publishing its event; a tag with no entry ends in IllegalArgumentException.
        for (int i = 0; i < menuItems.size(); ++i) {
            int menuItemId = menuItems.keyAt(i);
            MenuItemInfo menuItemInfo = menuItems.get(menuItemId);

            if (menuItemInfo.getTag().equals(tag)) {
                selectMenuItem(menuItemId, true);
                return;
            }
        }

        throw new IllegalArgumentException("No fragment for tag [" + tag + "]");
    }

    /**
     * Returns null when no fragment is current or none is registered under the current tag.
     */
    private BaseFragment getCurrentFragment() {
        if (currentFragmentTag != null) {
            return (BaseFragment) fragmentManager.findFragmentByTag(currentFragmentTag);
        } else {
            return null;
        }
    }

    /**
     * Runs after an activity started from the menu has returned and navigates to the fragment on top of the tag
     * stack, or to the current (or default) fragment when the stack is empty.
     */
    private static final class StartupRunnable implements Runnable {

        /**
         * Strong reference to the activity, held for the single delayed run.
         */
        private final MainActivity main;

        StartupRunnable(MainActivity main) {
            this.main = main;
        }

        @Override
        public void run() {
            Stack<String> tagStack = main.tagStack;
            if (tagStack.isEmpty()) {
                // Navigating to currentFragmentTag itself only refreshes the title and closes the
                // drawers, since selectMenuItem skips a switch to the tag already shown.
                if (Strings.isNullOrEmpty(main.currentFragmentTag)) {
                    String initialTag =
                            main.featureEnablement.isChatEnabled() ? "Chat Roster" :
                                                                     "Search";
                    main.navigateToTag(initialTag);
                } else {
                    main.navigateToTag(main.currentFragmentTag);
                }
            } else {
                main.navigateToTag(tagStack.peek());
            }
        }
    }
}
