/*
 * Favorites section of the chat roster. It gives the base fragment the FAVORITES section and a
 * filter, and injects its fields from the session provision component. It logs a view the first
 * time it becomes visible. It adds a subscription to favorites-refresh events on top of the base
 * class's tab-change and sort subscriptions.
 */
package com.obsaza.fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.adapter.ChatsAdapter;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.ProviderCallbacks;
import com.obsaza.di.ComponentModel;
import com.obsaza.domain.ChatRosterSection;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableContainer;

public class ChatRosterFavoritesFragment extends ChatRosterChildFragment {
    /**
     * Filled by injectDependencies during performInjection and read in onSubscriptionsBound.
     */
    FavoritesProvider favoritesProvider;

    @Override
    protected final ChatsAdapter.ChatFilter getChatFilter() {
        // A new filter object is returned on each call. The base class asks for one only once, in
        // performInjection.
        return new ProviderCallbacks(20);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    protected final ChatRosterSection getSection() {
        return ChatRosterSection.FAVORITES;
    }

    @Override
    protected final void injectDependencies(ComponentModel componentModel) {
        componentModel.requireSessionProvisionComponent().inject(this);
    }

    @Override
    protected final void onFirstVisible() {
        /* Log the favorites roster view */
        final FragmentActivity activity = getActivity();
        // Skips logging when the fragment is no longer attached to an activity.
        if (activity != null) {
            analytics.viewChatRosterFavorites(activity);
        }
    }

    @Override
    protected final void onSubscriptionsBound(DisposableContainer disposables) {
        /* Bind subscriptions in ChatRosterChildFragment */
        super.onSubscriptionsBound(disposables);

        /* Favorites-only subscriptions */
        Disposable d = favoritesProvider.getFavoritesRefreshedEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new FragmentCallbackDispatcher(this, 0));
        disposables.add(d);
    }
}
