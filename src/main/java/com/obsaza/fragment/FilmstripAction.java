/*
 * RxJava Action that, when run, refreshes the filmstrip's favorite icon through the instance
 * method for type 0, and calls the static FilmstripFragment.onActionCompleted with the fragment
 * for any other value.
 */
package com.obsaza.fragment;

import io.reactivex.functions.Action;

public final class FilmstripAction implements Action {
    public final int actionType;
    public final FilmstripFragment filmstripFragment;
    
    public FilmstripAction(final FilmstripFragment filmstripFragment, final int actionType) {
        this.actionType = actionType;
        this.filmstripFragment = filmstripFragment;
    }
    
    @Override
    public final void run () {
        switch (actionType) {
            case 0: {
                filmstripFragment.updateFavoriteIcon();
                
                break;
            }
            default: {
                FilmstripFragment.onActionCompleted(filmstripFragment);
                break;
            }
        }
    }
}
