/*
 * One object serves as an Rx consumer, a swipe-to-refresh listener and an autocomplete selection
 * listener for several fragments and an activity. callbackId picks the branch in accept and
 * onSelected, and it also decides how target and the incoming value are cast. A mismatched pair of
 * id and target therefore throws ClassCastException only when the callback fires. onRefresh
 * ignores callbackId and always treats target as an entity search fragment.
 */
package com.obsaza.fragment

import android.util.Log
import android.view.ViewGroup

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.obsaza.R
import com.obsaza.activity.OSActivity
import com.obsaza.adapter.AutoCompleteAdapter
import com.obsaza.event.EntitiesAvailableEvent
import com.obsaza.event.FavoritesRefreshedEvent
import com.obsaza.sdk.ChatProvider

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

// One callback class for several call sites; callbackId picks the action and the type of target.
class FragmentCallbackDispatcher(
        // Object the callback acts on; its type depends on callbackId
        private val target: Any, private val callbackId: Int) :
        Consumer<Any>,
        SwipeRefreshLayout.OnRefreshListener,
        AutoCompleteAdapter.OnEntitySelected<Any> {

    override fun accept(it: Any) {
        when (callbackId) {

            FAVORITES_REFRESH -> {
                // The cast only checks that the value is a FavoritesRefreshedEvent; nothing from
                // the event is used, and the adapter is simply refreshed.
                it as FavoritesRefreshedEvent
                (target as ChatRosterFavoritesFragment).refreshAdapter()
            }
            FAVORITES_ERROR -> {
                // Only the failure's type is checked here; the throwable is not logged or shown.
                it as Throwable
                // The profile's favourite toggle failed: a snackbar says so.
                ProfileFragment.showFavoritesError(target as ProfileFragment)
            }
            CHAT_CALLBACK_INFO_ERROR -> {
                it as Throwable
                // The log names the chat by the delegate's jid and passes the throwable so its
                // stack trace is recorded.
                Log.e(
                        "ChatRosterChildFragment",
                        "failed to leave chat ${(target as ChatProvider.ChatInformationDelegate).jid}",
                        it)
            }
            FAVORITE_PERSONS_ENTITIES_AVAILABLE -> {
                FavoritePersonsFragment.onEntitiesAvailable(
                        target as FavoritePersonsFragment,
                        it as EntitiesAvailableEvent)
            }
            FAVORITE_GROUPS_ENTITIES_AVAILABLE -> {
                FavoriteGroupsFragment.onEntitiesAvailable(
                        target as FavoriteGroupsFragment,
                        it as EntitiesAvailableEvent)
            }
            else -> {
                // This is the fallback for every unnamed id, including 1 and anything above 6: the
                // value must be a Disposable and the target a possibly null activity.
                it as Disposable
                (target as OSActivity?)?.let {
                    // A null target skips the deferred close without error.
                    it.postDeferredClose()
                }
            }
        }
    }

    override fun onRefresh() {
        // Pull-to-refresh shows progress and drops pending subscriptions, unlike the click
        // listener, which uses block value 7 instead of 1.
        EntitySearchFragment.updateResults(target as EntitySearchFragment<*, *, *>,
                                           showProgress = true,
                                           clearExistingSubscriptions = true,
                                           loadMoreBlock = 1)
    }

    override fun onSelected(it: Any) {
        when (callbackId) {
            // Any id other than ENTITY_SEARCH, even one meant only for accept, routes the
            // selection to the user search fragment.
            ENTITY_SEARCH -> {
                CombinedEntitySearchFragment.onAutoCompleteItemSelected(target as CombinedEntitySearchFragment, it)
            }
            else -> {
                UserEntitySearchFragment.onAutoCompleteModelSelected(target as UserEntitySearchFragment, it)
            }
        }
    }

    companion object {
        private const val FAVORITES_REFRESH = 0
        private const val FAVORITES_ERROR = 2
        private const val CHAT_CALLBACK_INFO_ERROR = 3
        private const val ENTITY_SEARCH = 4
        private const val FAVORITE_GROUPS_ENTITIES_AVAILABLE = 5
        private const val FAVORITE_PERSONS_ENTITIES_AVAILABLE = 6
    }
}
