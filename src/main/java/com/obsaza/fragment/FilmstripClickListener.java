/*
 * Click listener that asks FilmstripFragment to reload the person, passing the boolean fixed at
 * construction; the clicked view is not used.
 */
package com.obsaza.fragment;

import android.view.View;

public final class FilmstripClickListener implements View.OnClickListener {
    public final FilmstripFragment filmstripFragment;
    public final boolean flag;
    
    public FilmstripClickListener(final FilmstripFragment filmstripFragment, final boolean flag) {
        this.filmstripFragment = filmstripFragment;
        this.flag = flag;
    }
    
    @Override
    public final void onClick(final View view) {
        FilmstripFragment.reloadPerson(filmstripFragment, flag);
    }
}
