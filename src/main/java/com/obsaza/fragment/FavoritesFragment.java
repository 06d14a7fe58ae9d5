/*
 * Hosts a two-tab pager with favorite people on tab 0 and favorite groups on tab 1. Each start
 * asks the favorites provider to refresh. The pager adapter creates the child fragments on the
 * child fragment manager, and the tab layout takes its labels from getPageTitle. Each child is
 * told not to touch the action bar, so this fragment's fixed favorites title stays in place. The
 * view binding is held only between onCreateView and onDestroyView.
 */
package com.obsaza.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.R;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.databinding.FragmentFavoritesBinding;
import com.obsaza.di.ComponentModel;

public class FavoritesFragment extends BaseFragment {

    FavoritesProvider favoritesProvider;

    Analytics analytics;

    private FragmentFavoritesBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View favoritesFragmentView = inflater.inflate(R.layout.fragment_favorites, container, false);

        // The binding wraps the view inflated just above, so its viewPager and tabs fields are the
        // views this fragment returns.
        binding = FragmentFavoritesBinding.bind(favoritesFragmentView);

        // The child fragment manager is used so the page fragments are tied to this fragment's
        // lifecycle rather than the activity's.
        FragmentStatePagerAdapter pagerAdapter = new FavoritesFragmentPagerAdapter(getChildFragmentManager());
        binding.viewPager.setAdapter(pagerAdapter);

        // Called after the pager has its adapter, so the tabs can read the page count and titles.
        binding.tabs.setupWithViewPager(binding.viewPager);
        return favoritesFragmentView;
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.favorites);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Empty extras mean view models built with this fragment's defaults get no application,
        // saved-state or argument entries.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the binding releases the destroyed view hierarchy; the binding must not be used
        // after this point.
        binding = null;
    }

    @Override
    protected void performInjection(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().inject(this);
    }

    @Override
    protected void onFirstVisible() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            analytics.viewFavorites(activity);
        }
    }

    @Override
    protected void onFragmentPaused() {
        // Nothing to do here
    }

    @Override
    protected void onFragmentStarted() {
        // Runs on every start, not only the first, so the provider is refreshed each time the
        // screen returns.
        favoritesProvider.refreshFavorites();
    }

    private class FavoritesFragmentPagerAdapter extends FragmentStatePagerAdapter {

        public FavoritesFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must stay in step with the cases in getItem and getPageTitle, which reject any
            // position other than 0 or 1.
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = new FavoritePersonsFragment();
                    break;
                case 1:
                    fragment = new FavoriteGroupsFragment();
                    break;
                default:
                    throw new IllegalArgumentException();
            }

            // the pager's fragments do not update the action bar title themselves
            fragment.setActionBarTitleUpdateSuppressed(true);

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.favorite_person);
                case 1:
                    return getString(R.string.favorite_group);
                default:
                    throw new IllegalArgumentException();
            }
        }
    }
}
