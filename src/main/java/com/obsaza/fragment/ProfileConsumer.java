/*
 * Consumer for a ProfileFragment keyed by $id. Id 0 updates the favorite state and id 3 the
 * favorite icon, both ignoring the item. Id 1 receives a loaded Person, id 2 a realtime presence
 * event, and any other id shows the favorites error.
 */
package com.obsaza.fragment;

import com.obsaza.model.Person;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;

public final class ProfileConsumer implements Consumer {
    public final int $id;
    public final ProfileFragment $fragment;

    public ProfileConsumer(ProfileFragment profileFragment, int n) {
        this.$id = n;
        this.$fragment = profileFragment;
    }

    @Override
    public final void accept(Object object) {
        switch (this.$id) {
            case 0: {
                this.$fragment.updateFavoriteState();
                return;
            }
            case 1: {
                ProfileFragment.onPersonLoaded(this.$fragment, (Person)object);
                return;
            }
            case 2: {
                this.$fragment.updatePresence((PersonRealtimeDataChangeEvent)object);
                return;
            }
            case 3: {
                ProfileFragment.updateFavoriteIcon(this.$fragment);
                return;
            }
        }
        // ProfileClickListener builds id 4 as the favorite toggle's error consumer, so errors land
        // here. The Throwable is not inspected.
        ProfileFragment.showFavoritesError(this.$fragment);
    }
}
