/*
 * Shows favorite people in a list, with a count line and an action bar title derived from one
 * cached count. The lifecycle flow is the same as for favorite groups: injection, main-thread
 * provider events, adapter setup and refresh on start, and state snapshots on pause. Two things
 * differ here. Injection also reads the current user's id from the account info, and the adapter
 * is given an injected selection subject. A "no_buttons" argument can also switch off the
 * adapter's buttons.
 */
package com.obsaza.fragment;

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

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.R;
import com.obsaza.activity.OSActivity;
import com.obsaza.adapter.EntityProviderAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkFavoritesPeopleProvider;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.event.EntitiesAvailableEvent;
import com.obsaza.model.Person;
import com.obsaza.service.geolocation.IGeolocationModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

/**
 * Displays a ListView of favorite persons, as well as the number of persons in this list.
 */

public class FavoritePersonsFragment extends BaseFragment implements NoButtonsOption {

    /**
     * Set by injection; it is the adapter's data source and the source of the count in
     * updateViews.
     */
    NetworkFavoritesPeopleProvider peopleProvider;
    Analytics analytics;
    /**
     * Read once in performInjection to fill personId.
     */
    AccountInfo accountInfo;
    IGeolocationModel geolocationModel;
    /**
     * Passed to the adapter at creation time.
     */
    PublishSubject<EntitySelection<Person>> selectionSubject;
    /**
     * Mirrors the provider's count; -1 means unknown and makes the title show the loading text.
     */
    protected int entityCount = -1;
    private View fragmentView;
    private ListView listView;
    private TextView emptyView;
    private TextView countView;
    /**
     * Filled from the account's user id right after injection, and written to the saved bundle
     * under "personId".
     */
    private String personId;
    private EntityProviderAdapter adapter;
    private Parcelable listState;
    private ArrayList<String> expandedRows;
    /**
     * Used only when the adapter is first created; onCreate may override it from the arguments.
     */
    private boolean noButtons = false;

    @Override
    public String getActionBarTitle() {
        if (entityCount == 0) {
            return getString(R.string.favorites);
        } else {
            // Example: count 2 fills the subtitle with the quantity string for 2; count -1 fills
            // it with the loading text instead.
            return getString(R.string.favorites_subtitle, entityCount > 0 ? getResources().getQuantityString(R.plurals.num_people, entityCount, entityCount) : getString(R.string.generic_loading));
        }
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    private void updateViews() {
        // Re-reads the provider count before choosing views, so a reset to -1 is overwritten here.
        if (entityCount != peopleProvider.getEntityCount()) {
            entityCount = peopleProvider.getEntityCount();
        }

        if (entityCount > 0) {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);
            String text = getResources().getQuantityString(R.plurals.favorites_people_number, entityCount, entityCount);
            countView.setText(text);
        } else if (entityCount == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.GONE);
        }

        // Skipped when a parent owns the title; otherwise the host must be an AppCompatActivity
        // with a support action bar.
        if (!isActionBarTitleUpdateSuppressed()) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getActionBarTitle());
        }
    }

    public static void onEntitiesAvailable(FavoritePersonsFragment fragment, EntitiesAvailableEvent event) {
        // On success any earlier error snackbar is dismissed. On failure, a deferred update is
        // posted and the views refresh before the error snackbar is shown.
        if (event.getSuccess()) {
            ((OSActivity) fragment.getActivity()).dismissSnackbar();
            fragment.updateViews();
        } else {
            // update the views even when the reload failed
            ((OSActivity) fragment.getActivity()).postDeferredUpdate();
            fragment.updateViews();
            ((OSActivity) fragment.getActivity()).showSnackbarWithAction(event.getErrorMessage(), (ViewGroup) fragment.fragmentView, new DrawerHandleClickListener(fragment, 3));
        }
    }

    public static void reload(FavoritePersonsFragment fragment) {
        fragment.reload();
    }

    /**
     * Refresh counterpart of the groups list, but it calls the people provider's refresh.
     */
    private void reload() {
        // reset the cached count
        entityCount = -1;
        updateViews();

        if (peopleProvider != null) {
            peopleProvider.refresh();
        }
    }

    @Override
    public void setNoButtons(boolean noButtons) {
        this.noButtons = noButtons;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            listState = savedInstanceState.getParcelable("com.obsaza.directory.state.LIST_STATE");
        }

        Bundle b = getArguments();
        if (b != null) {
            // A missing key defaults to false, so arguments without it turn any earlier
            // setNoButtons(true) back off.
            noButtons = b.getBoolean("no_buttons", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        expandedRows = null;
        // If a previous view of this instance exists, its live adapter and list state are used;
        // otherwise the saved bundle is read. This must happen before listView is reassigned.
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
        // No item-click listener is set on this list, unlike the groups list.
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("personId", personId);
        // save the list state, this will be used to re-scroll the ListView to its previous position
        outState.putParcelable("com.obsaza.directory.state.LIST_STATE", listView.onSaveInstanceState());
        // When no adapter exists yet, the last snapshot is saved instead, so the key is always
        // written.
        outState.putSerializable("expanded_rows", adapter != null ? adapter.getExpandedRows() : expandedRows);
    }

    @Override
    protected void performInjection(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().inject(this);
        // Must follow inject, because accountInfo is null until the component fills it.
        personId = accountInfo.getUserId();
    }

    @Override
    protected void onFirstVisible() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The analytics view event is sent only while an activity is attached.
            analytics.viewFavoritesPeople(activity);
        }
    }

    @Override
    protected void onSubscriptionsBound(DisposableContainer subscriptions) {
        // Events are observed on the main thread, and the subscription is added to the container
        // passed in.
        subscriptions.add(peopleProvider
                .getEntitiesAvailableEventPublishSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FragmentCallbackDispatcher(this, 6)));
    }

    @Override
    protected void onFragmentPaused() {
        if (adapter != null) {
            // Pairs with subscribeToEvents in onFragmentStarted so each start and pause cycle
            // holds one set of subscriptions.
            adapter.clearSubscriptions();
            expandedRows = adapter.getExpandedRows();
        }
        // save the list state, this will be used to re-scroll the ListView to its previous position
        listState = listView.onSaveInstanceState();
    }

    @Override
    protected void onFragmentStarted() {
        if (peopleProvider != null) {
            // The adapter is built once, with the button flag, the geolocation setting and the
            // selection subject; later starts only swap in the current activity.
            if (adapter == null) {
                adapter = new EntityProviderAdapter(getActivity(), peopleProvider, noButtons, geolocationModel.getEnabled(), selectionSubject);
            } else {
                adapter.setContext(getActivity());
            }
            if (listView.getAdapter() != adapter) {
                listView.setAdapter(adapter);
            }

            // Subscribes, restores expansion and scroll state, and then requests a refresh, the
            // same order used for the groups list.
            adapter.subscribeToEvents();
            adapter.setExpandedRows(expandedRows);
            if (listState != null) {
                listView.onRestoreInstanceState(listState);
            }
            peopleProvider.refresh();
        }
        updateViews();
    }
}
