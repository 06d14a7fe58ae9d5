/*
 * Completion action whose $id selects both the target type and the work. Id 0 repaints a
 * GroupFragment's favorite icon from the favorites provider, id 1 passes a ChatFragment to
 * updateFavoriteIcon, id 2 calls getJid on a chat delegate, and other ids refresh an OSActivity.
 */
package com.obsaza.fragment;

import com.obsaza.R;
import com.obsaza.activity.OSActivity;
import com.obsaza.sdk.ChatProvider;

import io.reactivex.functions.Action;

/**
 * Action keyed by $id. $fragment holds a GroupFragment for id 0, a
 * ChatInformationDelegate for id 2, and an OSActivity for other ids.
 */
public final class FragmentAction implements Action {
    /**
     * For id 1 this field holds a ChatFragment, because run casts it to ChatFragment in that
     * branch.
     */
    public final Object $fragment;
    public final int $id;

    public FragmentAction(Object object, int n) {
        this.$id = n;
        this.$fragment = object;
    }

    @Override
    public final void run() {
        switch (this.$id) {
            case 0: {
                GroupFragment fragment = (GroupFragment)this.$fragment;
                // The icon follows the provider's current answer rather than a passed-in flag, so
                // the same action serves after a group is added to or removed from favorites.
                if (fragment.favoritesProvider.isGroupFavorite(GroupFragment.getGroup(fragment))) {
                    // A favorite shows the filled glyph in the pressed color. The else branch
                    // shows the empty glyph in off-white.
                    GroupFragment.getFavoriteIcon(fragment)
                            .setText(fragment.getResources().getString(R.string.ic_favorite_filled));
                    GroupFragment.getFavoriteIcon(fragment)
                            .setTextColor(fragment.getResources().getColor(R.color.favorite_icon_pressed_genesys30));
                } else {
                    GroupFragment.getFavoriteIcon(fragment).setText(fragment.getResources().getString(R.string.ic_favorite_empty));
                    GroupFragment.getFavoriteIcon(fragment)
                            .setTextColor(fragment.getResources()
                            .getColor(com.ralrito.obsaza.android.styles.R.color.genesysOffWhite));
                }
                return;
            }
            case 1: {
                ChatFragment.updateFavoriteIcon((ChatFragment)this.$fragment);
                return;
            }
            case 2: {
                ((ChatProvider.ChatInformationDelegate)this.$fragment).getJid();
                return;
            }
        }
        OSActivity activity = (OSActivity)this.$fragment;
        // A null activity is tolerated here, and the refresh is then skipped.
        if (activity != null) {
            activity.refresh();
        }
    }
}
