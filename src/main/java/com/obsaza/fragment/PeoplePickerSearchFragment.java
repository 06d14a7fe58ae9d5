package com.obsaza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.obsaza.R;
import com.obsaza.activity.PeoplePicker;
import com.obsaza.analytics.Analytics;
import com.obsaza.di.ComponentModel;
import com.obsaza.event.FacetsClearedEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;

import io.reactivex.subjects.PublishSubject;

/**
 * The search page of {@link PeoplePicker}. It holds a people search whose taps pick the person,
 * or, with combined search, a people-and-group search whose taps open a chat, and the handle of
 * the picker's facets drawer.
 */
public class PeoplePickerSearchFragment extends BaseFragment {

    private static final String USE_COMBINED_SEARCH_KEY = "PeoplePickerSearchFragment.useCombinedSearch";

    /**
     * Package-private so the injector in this package can assign them.
     */
    Analytics analytics;

    PublishSubject<FacetsClearedEvent> facetsClearedEventPublishSubject;

    PublishSubject<RightDrawerHandleClickedEvent> rightDrawerHandleClickedEventPublishSubject;

    /**
     * Kept in the arguments, so a page the pager recreates searches the same way. Must be set
     * before the page is added.
     */
    public void setUseCombinedSearch(boolean useCombinedSearch) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        args.putBoolean(USE_COMBINED_SEARCH_KEY, useCombinedSearch);
    }

    public boolean getUseCombinedSearch() {
        Bundle args = getArguments();
        return args != null && args.getBoolean(USE_COMBINED_SEARCH_KEY, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.people_picker_search_fragment, container, false);

        // Combined search has no facets, so it gets no drawer handle.
        View rightDrawerHandle = rootView.findViewById(R.id.right_drawer_handle);
        if (getUseCombinedSearch()) {
            rightDrawerHandle.setVisibility(View.GONE);
        } else {
            rightDrawerHandle.setVisibility(View.VISIBLE);
            rightDrawerHandle.setOnClickListener(new DrawerHandleClickListener(this, 0));
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The search tab is added once; after recreation the restored one stays.
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (childFragmentManager.findFragmentById(R.id.fragment_container) == null) {
            EntitySearchFragment<?, ?, ?> searchFragment;
            if (getUseCombinedSearch()) {
                searchFragment = new CombinedEntitySearchFragment();
            } else {
                searchFragment = new UserEntitySearchFragment();
            }
            // Mode 1: a tap picks the person, or with combined search opens a chat with the person
            // or group, instead of opening its page. Rows show no action buttons, like the
            // favorites page next to this one.
            searchFragment.configure(1, false);
            searchFragment.setActionBarTitleUpdateSuppressed(true);
            childFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, searchFragment)
                    .commit();
        }
    }

    @Override
    public String getActionBarTitle() {
        // The picker keeps its own title.
        return null;
    }

    @Override
    protected void performInjection(ComponentModel componentModel) {
        componentModel.requireLanguageProvisionComponent().injectPeoplePickerSearchFragment(this);
    }

    @Override
    protected void onFragmentStarted() {
        // Tells the picker there are no facets to show, so it keeps the drawer locked.
        if (getUseCombinedSearch()) {
            facetsClearedEventPublishSubject.onNext(new FacetsClearedEvent());
        }
    }

    @Override
    protected void onFragmentPaused() {
    }

    @Override
    protected void onFirstVisible() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            analytics.viewPeoplePickerSearch(activity);
        }
    }
}
