/*
 * Routes a click on any filmstrip button to one static action on FilmstripFragment, picked by the
 * kind number fixed when the listener is built.
 */
package com.obsaza.fragment;

import android.view.View;

/**
 * One listener class serves every filmstrip button. The kind given at construction picks the
 * action.
 */
public final class FilmstripButtonClickListener implements View.OnClickListener {
    /**
     * The action selector; FilmstripFragment.onCreateView uses 0 to 10 and -1, and
     * onSecondaryPersonLoadFailed uses 11.
     */
    public final int kind;
    /**
     * The fragment whose static action runs on each click.
     */
    public final FilmstripFragment fragment;

    /**
     * Kinds are not checked here; an unknown kind is not an error and falls through to the default
     * branch.
     */
    public FilmstripButtonClickListener(FilmstripFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored. Kinds 0 to 11 each map to one action, and any other value,
        // including negatives, dismisses the error and reloads.
        switch (this.kind) {
            case 0:
                FilmstripFragment.toggleTopCard(this.fragment);
                return;
            case 1:
                FilmstripFragment.toggleBottomCard(this.fragment);
                return;
            case 2:
                FilmstripFragment.startVoiceCall(this.fragment);
                return;
            case 3:
                FilmstripFragment.sendEmail(this.fragment);
                return;
            case 4:
                FilmstripFragment.sendSms(this.fragment);
                return;
            case 5:
                FilmstripFragment.toggleFavorite(this.fragment);
                return;
            case 6:
                FilmstripFragment.onEntityClick(this.fragment);
                return;
            case 7:
                FilmstripFragment.openChat(this.fragment);
                return;
            case 8:
                FilmstripFragment.reloadChildren(this.fragment);
                return;
            case 9:
                FilmstripFragment.loadSiblingsAgain(this.fragment);
                return;
            case 10:
                // Does nothing until a manager has loaded, because navigateToSuperior checks the
                // manager first.
                FilmstripFragment.navigateToSuperior(this.fragment);
                return;
            case 11:
                // Set only on the superiors text after a manager load fails, so this branch is the
                // retry for that load.
                FilmstripFragment.loadManager(this.fragment);
                return;
            default:
                // Reached by the retry view, which is built with kind -1, so it reloads the person
                // without the cached copy.
                FilmstripFragment.dismissErrorAndReload(this.fragment);
        }
    }
}
