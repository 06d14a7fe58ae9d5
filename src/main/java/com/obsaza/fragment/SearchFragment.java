/*
 * Runs a two-tab search screen, with people at pager index 0 and groups at index 1, and shows one
 * action bar title for each tab. Result-count events rebuild the stored title for their tab, and
 * reset calls replace it with the empty-search title. Only the title of the tab on screen is
 * written to the action bar, and switching tabs writes the stored title again. onCreate reads the
 * arguments that onCreateView's pages need. onFragmentStarted wires the drawer handle, adds the
 * aggregations drawer and registers the page listener that onFragmentPaused removes. Injected
 * subjects are subscribed on the main thread in onSubscriptionsBound.
 */
package com.obsaza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obsaza.R;
import com.obsaza.activity.MainActivity;
import com.obsaza.analytics.Analytics;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.ClearGroupsSearchCountEvent;
import com.obsaza.event.ClearPeopleSearchCountEvent;
import com.obsaza.event.GroupsSearchCountEvent;
import com.obsaza.event.PeopleSearchCountEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;
import com.obsaza.ui.widget.SearchTermView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends BaseFragment implements SearchTermView.OnDeleteListener {

    /**
     * This subject and the three that follow are assigned by SearchFragment_MembersInjector and
     * subscribed in onSubscriptionsBound, so they must be set before that method runs.
     */
    PublishSubject<GroupsSearchCountEvent> groupsSearchCountSubject;

    PublishSubject<PeopleSearchCountEvent> peopleSearchCountSubject;

    PublishSubject<ClearGroupsSearchCountEvent> clearGroupsSearchSubject;

    PublishSubject<ClearPeopleSearchCountEvent> clearPeopleSearchSubject;

    PublishSubject<RightDrawerHandleClickedEvent> rightDrawerHandleClickedSubject;

    /**
     * Set by the injector and used only in onFirstVisible.
     */
    Analytics analytics;

    /**
     * Read from the arguments in onCreate, defaulting to 0, and passed to every page fragment the
     * adapter creates.
     */
    private int entityClickedAction;
    /**
     * Defaults to true; it decides whether the aggregations fragment is added to the right drawer
     * on start and removed when hidden.
     */
    private boolean showDrawers;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private View rightDrawerHandle;
    private View rootView;
    private final TabDisplayContent[] tabContents = new TabDisplayContent[2];

    /**
     * Each title stays null until a count event or a reset sets it, so getActionBarTitle can
     * return null early on.
     */
    private String groupsActionBarTitle;
    private String peopleActionBarTitle;

    /**
     * getTerms returns this same list rather than a copy, so callers change this fragment's state
     * directly.
     */
    private final ArrayList<SearchTermView.SearchTerm> terms = new ArrayList<>();

    private static class TabDisplayContent {
    }

    /**
     * Fixed at two pages, matching the 0 = people, 1 = groups indexing used by every title check
     * in this class.
     */
    private class SearchFragmentPagerAdapter extends FragmentPagerAdapter {

        public SearchFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 falls to the groups title, which with getCount at 2 means
            // position 1.
            switch (position) {
                case 0:
                    return getResources().getString(R.string.chat_roster_people_title);

                default:
                    return getResources().getString(R.string.chat_roster_groups_title);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment exists yet for a position,
            // so configure runs once for each new page instance.
            final EntitySearchFragment entitySearchFragment;
            switch (position) {
                case 0:
                    entitySearchFragment = new UserEntitySearchFragment();
                    entitySearchFragment.configure(entityClickedAction, true);
                    break;
                case 1:
                    entitySearchFragment = new GroupEntitySearchFragment();
                    entitySearchFragment.configure(entityClickedAction, false);
                    break;
                default:
                    // Unreachable while getCount returns 2.
                    throw new IllegalArgumentException();
            }

            return entitySearchFragment;
        }

    }

    /**
     * Groups hides the handle with INVISIBLE, which keeps its layout space, and people shows it;
     * then the stored title for the new tab is written.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (position == 1) {
                rightDrawerHandle.setVisibility(View.INVISIBLE);
                applyGroupsTitle();
            } else {
                rightDrawerHandle.setVisibility(View.VISIBLE);
                applyPeopleTitle();
            }
        }

    };

    /**
     * Live list, not a copy.
     */
    public List<SearchTermView.SearchTerm> getTerms() {
        return terms;
    }

    @Override
    public void onDelete() {
    }

    /**
     * The count is passed twice: once to choose the plural form and once as the format argument.
     * For example, 3 gives the prefix, a space, then the plural text formatted with 3. The title
     * is stored even when groups is not on screen, so a later tab switch shows it.
     */
    public final void onGroupsSearchCount(GroupsSearchCountEvent groupsSearchCountEvent) {
        int groupsSearchCount = groupsSearchCountEvent.getCount();
        groupsActionBarTitle = getResources().getString(R.string.search_title_prefix) + " " +
                getResources().getQuantityString(R.plurals.search_groups_results_count,
                        groupsSearchCount, groupsSearchCount);

        // The cast requires the host activity to be an AppCompatActivity with a support action
        // bar; otherwise it throws.
        if (viewPager.getCurrentItem() == 1) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(groupsActionBarTitle);
        }
    }

    public final void onPeopleSearchCount(PeopleSearchCountEvent peopleSearchCountEvent) {
        int peopleSearchCount = peopleSearchCountEvent.getCount();
        peopleActionBarTitle = getResources().getString(R.string.search_title_prefix) + " " +
                getResources().getQuantityString(R.plurals.search_people_results_count,
                        peopleSearchCount, peopleSearchCount);

        if (viewPager.getCurrentItem() == 0) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(peopleActionBarTitle);
        }
    }

    /**
     * Stores the empty-search title for groups; it appears at once only when groups is the current
     * tab.
     */
    public final void resetGroupsTitle() {
        groupsActionBarTitle = getResources().getString(R.string.search_empty_title);
        if (viewPager.getCurrentItem() == 1) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(groupsActionBarTitle);
        }
    }

    /**
     * People counterpart of resetGroupsTitle, keyed to index 0.
     */
    public final void resetPeopleTitle() {
        peopleActionBarTitle = getResources().getString(R.string.search_empty_title);
        if (viewPager.getCurrentItem() == 0) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(peopleActionBarTitle);
        }
    }

    /**
     * Gives whatever is stored for the current tab, which is null before any count or reset; any
     * index other than 0 or 1 also yields null.
     */
    @Override
    public String getActionBarTitle() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                return peopleActionBarTitle;
            case 1:
                return groupsActionBarTitle;
        }
        return null;
    }

    /**
     * Called from the page listener after a switch, so the current-item check passes for the tab
     * just selected.
     */
    private void applyGroupsTitle() {
        if (viewPager.getCurrentItem() == 1) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(groupsActionBarTitle);
        }
    }

    private void applyPeopleTitle() {
        if (viewPager.getCurrentItem() == 0) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(peopleActionBarTitle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments and a missing key both fall back to 0; showDrawers likewise falls back
        // to true.
        entityClickedAction = getArguments() != null ?
                getArguments().getInt("entityClickedAction", 0) :
                0;
        showDrawers = getArguments() != null ? getArguments().getBoolean("showDrawers", true) : true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.search_fragment_parent, container, false);

        tabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        tabContents[0] = new TabDisplayContent();
        tabContents[1] = new TabDisplayContent();

        // The child fragment manager makes the page fragments children of this fragment, so they
        // follow its lifecycle.
        SearchFragmentPagerAdapter searchFragmentPagerAdapter = new SearchFragmentPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(searchFragmentPagerAdapter);
        // Tab labels come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        rightDrawerHandle = rootView.findViewById(R.id.right_drawer_handle);
        // Starts visible to match page 0, people, where the page listener also shows the handle.
        rightDrawerHandle.setVisibility(View.VISIBLE);
        rightDrawerHandle.setBackgroundResource(R.drawable.chat_participants_button);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops these view references so the destroyed hierarchy is not held by the fragment.
        this.rootView = null;
        this.tabLayout = null;
        this.rightDrawerHandle = null;
    }

    @Override
    public void onHiddenChanged(boolean isFragmentHidden) {
        super.onHiddenChanged(isFragmentHidden);

        // Looks up the drawer fragment by the same tag onFragmentStarted adds it under, so hiding
        // undoes that add.
        if (isFragmentHidden && showDrawers) {
            UserSearchAggregationsFragment searchAggFragment = (UserSearchAggregationsFragment)
                    getActivity().getSupportFragmentManager().findFragmentByTag("UserSearchAggregationsFragment");
            if (searchAggFragment != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.remove(searchAggFragment);
                ft.commit();
            }
        }
    }

    @Override
    protected void performInjection(ComponentModel obsazaComponent) {
        obsazaComponent.requireLanguageProvisionComponent().inject(this);
    }

    @Override
    protected void onFragmentPaused() {
        // Paired with the add in onFragmentStarted, so repeated start and pause cycles do not
        // stack duplicate listeners.
        viewPager.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onFragmentStarted() {
        // Outside MainActivity the handle gets no click listener and is hidden with GONE.
        if (getActivity() instanceof MainActivity) {
            rightDrawerHandle.setOnClickListener(new DrawerHandleClickListener(this, 1));
        } else {
            rightDrawerHandle.setVisibility(View.GONE);
        }
        if (showDrawers) {
            UserSearchAggregationsFragment userSearchAggregationsFragment;
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

            // Reuses an existing instance found by tag and adds it only when not already added, so
            // restarts do not put a second copy into right_drawer.
            userSearchAggregationsFragment = (UserSearchAggregationsFragment)
                    getActivity().getSupportFragmentManager().findFragmentByTag("UserSearchAggregationsFragment");

            if (userSearchAggregationsFragment == null) {
                userSearchAggregationsFragment = new UserSearchAggregationsFragment();
            }

            if (!userSearchAggregationsFragment.isAdded()) {
                fragmentTransaction.add(R.id.right_drawer, userSearchAggregationsFragment, "UserSearchAggregationsFragment");
                fragmentTransaction.commit();
            }
        }

        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected void onFirstVisible() {
        // Skipped when detached, since getActivity would be null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            analytics.viewSearch(activity);
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies empty extras for default ViewModel creation instead of the inherited ones.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected void onSubscriptionsBound(final DisposableContainer disposableContainer) {
        // Each of the four subjects gets a SearchCountConsumer holding this fragment and a
        // distinct code from 0 to 3; observeOn moves delivery to the main thread, and adding to
        // the container ties each subscription's disposal to it.
        disposableContainer.add(clearGroupsSearchSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchCountConsumer(this, 0)));

        disposableContainer.add(clearPeopleSearchSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchCountConsumer(this, 1)));

        disposableContainer.add(groupsSearchCountSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchCountConsumer(this, 2)));

        disposableContainer.add(peopleSearchCountSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new SearchCountConsumer(this, 3)));
    }

}
