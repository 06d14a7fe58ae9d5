/*
 * Shows favorite groups in a list, with a count line, an empty-state message and an action bar
 * title that all come from one cached count. Dependencies arrive through performInjection.
 * onSubscriptionsBound moves the provider's availability events onto the main thread.
 * onFragmentStarted builds or reattaches the adapter, restores expansion and scroll state, and
 * asks for fresh groups. onFragmentPaused drops the adapter's subscriptions and snapshots that
 * state. onCreateView and onSaveInstanceState carry the same state across view and process
 * recreation.
 */
package com.obsaza.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.R;
import com.obsaza.activity.GroupActivity;
import com.obsaza.activity.OSActivity;
import com.obsaza.adapter.EntityProviderAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkFavoritesGroupsProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.EntitiesAvailableEvent;
import com.obsaza.model.Group;
import com.obsaza.service.geolocation.IGeolocationModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;

import java.util.ArrayList;

/**
 * Displays a ListView of favorite groups, as well as the number of groups in this list.
 */

public class FavoriteGroupsFragment extends BaseFragment {
    /**
     * Cached copy of the provider's count. -1 means unknown: the title then shows the loading
     * text, and updateViews leaves list and empty-view visibility untouched.
     */
    protected int entityCount = -1;
    /**
     * Set by injection; the adapter reads its entities and updateViews reads its count.
     */
    NetworkFavoritesGroupsProvider groupsProvider;
    Analytics analytics;
    IGeolocationModel geolocationModel;
    private View fragmentView;
    private ListView listView;
    private TextView emptyView;
    private TextView countView;
    private EntityProviderAdapter adapter;
    /**
     * List scroll state, captured on pause or view recreation and replayed in onFragmentStarted.
     */
    private Parcelable listState;
    /**
     * Keys of expanded rows as reported by the adapter, carried across view recreation and saved
     * state.
     */
    private ArrayList<String> expandedRows;
    /**
     * Read only when the adapter is first built in onFragmentStarted, so changing it afterwards
     * does not affect an existing adapter.
     */
    private boolean noButtons = false;

    /**
     * Static entry point used by the item-click lambda to reach the private openGroup.
     */
    public static void openGroup(FavoriteGroupsFragment fragment, int position) {
        fragment.openGroup(position);
    }

    private void openGroup(int position) {
        // The position comes straight from the ListView click, so it indexes the adapter directly;
        // the cast requires the adapter to hold Group items.
        Group group = (Group) adapter.getItem(position);
        Intent intent = new Intent(getActivity(), GroupActivity.class);
        // GroupActivity receives the selected group's GUID under this extra key.
        intent.putExtra("com.obsaza.intent.extra.GROUP_GUID", group.getGuid());
        startActivity(intent);
    }

    @Override
    public String getActionBarTitle() {
        // Example: count 0 gives the plain favorites title; count 3 fills the subtitle with the
        // quantity string for 3; count -1 fills it with the loading text.
        if (entityCount == 0) {
            return getString(R.string.favorites);
        } else {
            return getString(R.string.favorites_subtitle, entityCount > 0 ? getResources().getQuantityString(R.plurals.num_people, entityCount, entityCount) : getString(R.string.generic_loading));
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Empty extras mean view models built with this fragment's defaults get no application,
        // saved-state or argument entries.
        return CreationExtras.Empty.INSTANCE;
    }

    private void updateViews() {
        // Re-reads the provider count first, so the visibility choice and title below always use
        // the provider's latest value.
        if (entityCount != groupsProvider.getEntityCount()) {
            entityCount = groupsProvider.getEntityCount();
        }

        // Non-empty case: list and count line shown. For example, 5 formats the plural string with
        // 5.
        if (entityCount > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            String text = getResources().getQuantityString(R.plurals.favorites_groups_number, entityCount, entityCount);
            countView.setText(text);
        } else if (entityCount == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(R.string.favorites_groups_empty);
            countView.setVisibility(View.GONE);
        }

        // Skipped when a parent owns the title; otherwise the host must be an AppCompatActivity
        // with a support action bar.
        if (!isActionBarTitleUpdateSuppressed()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActionBarTitle());
        }
    }

    /**
     * Handle the entities-available event
     */
    public static void onEntitiesAvailable(FavoriteGroupsFragment fragment, EntitiesAvailableEvent event) {
        // On success, any earlier error snackbar is dismissed before the views refresh.
        if (event.getSuccess()) {
            ((OSActivity) fragment.getActivity()).dismissSnackbar();
            fragment.updateViews();
        } else {
            // update the views even when the reload failed
            ((OSActivity) fragment.getActivity()).postDeferredUpdate();
            fragment.updateViews();
            ((OSActivity) fragment.getActivity()).showSnackbarWithAction(event.getErrorMessage(), (ViewGroup) fragment.fragmentView, new DrawerHandleClickListener(fragment, 2));
        }
    }

    /**
     * Static wrapper that lets outside callers reach the private reload.
     */
    public static void reload(FavoriteGroupsFragment fragment) {
        fragment.reload();
    }

    private void reload() {
        // reset the cached count
        entityCount = -1;
        // The visibility and title are refreshed before the provider is asked to reload.
        updateViews();

        if (groupsProvider != null) {
            groupsProvider.refreshGroups();
        }
    }

    public void setNoButtons(boolean noButtons) {
        this.noButtons = noButtons;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Restores scroll state after process recreation; onSaveInstanceState writes the same
            // key.
            listState = savedInstanceState.getParcelable("com.obsaza.directory.state.LIST_STATE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If a previous view of this same instance still exists, its live adapter and list state
        // win. Otherwise the saved bundle is used. This must run before listView is reassigned
        // below.
        expandedRows = null;
        if (adapter != null && listView != null) {
            expandedRows = adapter.getExpandedRows();
            listState = listView.onSaveInstanceState();
        } else if (savedInstanceState != null) {
            expandedRows = (ArrayList<String>) savedInstanceState.getSerializable("expanded_rows");
            listState = savedInstanceState.getParcelable("com.obsaza.directory.state.LIST_STATE");
        }

        fragmentView = inflater.inflate(R.layout.favorites_generic, container, false);
        listView = fragmentView.findViewById(R.id.favorites_list);
        emptyView = fragmentView.findViewById(R.id.favorites_empty);
        countView = fragmentView.findViewById(R.id.favorites_number);
        // A row click forwards only the position; openGroup resolves the group from the adapter.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            openGroup(FavoriteGroupsFragment.this, position);
        });
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // save the list state, this will be used to re-scroll the ListView to its previous position
        outState.putParcelable("com.obsaza.directory.state.LIST_STATE", listView.onSaveInstanceState());
        // The expanded-rows key is written only once an adapter exists.
        if (adapter != null) {
            outState.putSerializable("expanded_rows", adapter.getExpandedRows());
        }
    }

    @Override
    protected void performInjection(ComponentModel componentModel) {
        // Fills groupsProvider, analytics and geolocationModel, which every later lifecycle method
        // here dereferences.
        componentModel.requireSessionProvisionComponent().inject(this);
    }

    @Override
    protected void onFirstVisible() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The analytics view event is sent only while an activity is attached.
            analytics.viewFavoritesGroups(activity);
        }
    }

    @Override
    protected void onSubscriptionsBound(DisposableContainer subscriptions) {
        // Provider events are switched to the main thread before dispatch, and the subscription is
        // added to the container passed in.
        subscriptions.add(groupsProvider
                .getEntitiesAvailableEventPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FragmentCallbackDispatcher(this, 5)));
    }

    @Override
    protected void onFragmentPaused() {
        // Clearing subscriptions here pairs with subscribeToEvents in onFragmentStarted, so
        // repeated start and pause cycles do not stack subscriptions.
        if (adapter != null) {
            adapter.clearSubscriptions();
            expandedRows = adapter.getExpandedRows();
        }
        // save the list state, this will be used to re-scroll the ListView to its previous position
        listState = listView.onSaveInstanceState();
    }

    @Override
    protected void onFragmentStarted() {
        if (groupsProvider != null) {
            // The adapter is built once per fragment instance and reused; later starts only point
            // it at the current activity.
            if (adapter == null) {
                adapter = new EntityProviderAdapter(getActivity(), groupsProvider, noButtons, geolocationModel.getEnabled(), null);
            } else {
                adapter.setContext(getActivity());
            }
            // The adapter is set only when the list does not already hold it, so a list that
            // already uses it is not reset.
            if (listView.getAdapter() != adapter) {
                listView.setAdapter(adapter);
            }
            adapter.subscribeToEvents();
            // Expanded rows are applied before the scroll position is restored, and the refresh is
            // requested last.
            adapter.setExpandedRows(expandedRows);
            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }
            groupsProvider.refreshGroups();
        }
        // Brings the count, visibility and title in line with whatever the provider reports right
        // now.
        updateViews();
    }
}
