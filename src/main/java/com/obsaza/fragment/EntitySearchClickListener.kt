/*
 * Handles clicks on the entity search screen, with callbackId fixed at construction choosing the
 * action. Id 1 empties the search box and then refreshes the results, id 0 only refreshes them,
 * and any other id clears the search.
 */
package com.obsaza.fragment

import android.view.View

class EntitySearchClickListener(
        private val fragment: EntitySearchFragment<*, *, *>,
        private val callbackId: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (callbackId) {
            1 -> {
                fragment.binding.searchBox.text = null
                // Both refresh branches pass the same arguments: no progress, existing
                // subscriptions kept, and block value 7.
                EntitySearchFragment.updateResults(fragment,
                                                   false,
                                                   false,
                                                   7)
            }
            0 -> {
                EntitySearchFragment.updateResults(fragment,
                                                   false,
                                                   false,
                                                   7)
            }
            else -> EntitySearchFragment.clearSearch(fragment)
        }
    }
}
