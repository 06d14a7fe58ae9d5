/*
 * Dispatches Rx results for the filmstrip fragment, with the kind fixed at construction choosing
 * among eleven handlers. Success kinds pass the emitted Person, presence event or List through.
 * Failure kinds (4, 5, 6, 8 and the default) drop the item and call the matching error handler,
 * and kind 2 only refreshes the favorite icon.
 */
package com.obsaza.fragment;

import com.obsaza.model.Person;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FilmstripEventConsumer implements Consumer {

    public final int kind;
    public final FilmstripFragment fragment;


    public FilmstripEventConsumer(FilmstripFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                FilmstripFragment.onPersonLoaded(this.fragment, (Person) obj);
                return;
            case 1:
                // updatePresence is an instance method, unlike the static fragment helpers used by
                // the other cases.
                this.fragment.updatePresence((PersonRealtimeDataChangeEvent) obj);
                return;
            case 2:
                this.fragment.updateFavoriteIcon();
                return;
            case 3:
                FilmstripFragment.onSecondaryPersonLoaded(this.fragment, (Person) obj);
                return;
            case 4:
                FilmstripFragment.showChildrenError(this.fragment);
                return;
            case 5:
                FilmstripFragment.onPersonLoadFailed(this.fragment);
                return;
            case 6:
                FilmstripFragment.onSecondaryPersonLoadFailed(this.fragment);
                return;
            case 7:
                FilmstripFragment.onPeopleListLoaded(this.fragment, (List) obj);
                return;
            case 8:
                FilmstripFragment.onPeopleListLoadFailed(this.fragment);
                return;
            case 9:
                FilmstripFragment.onOtherPeopleListLoaded(this.fragment, (List) obj);
                return;
            // The default covers kind 10 and any higher or negative value, so an unexpected kind
            // is handled as a failure of the other-people list.
            default:
                FilmstripFragment.onOtherPeopleListLoadFailed(this.fragment);
                return;
        }
    }
}
