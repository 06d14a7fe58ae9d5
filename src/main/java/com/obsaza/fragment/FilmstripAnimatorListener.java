/*
 * Animator update listener that feeds every frame's ValueAnimator to FilmstripFragment: type 0
 * sets the top card's height and any other value the bottom card's, through static helpers that
 * take the fragment explicitly, so one instance drives one card.
 */
package com.obsaza.fragment;

import android.animation.ValueAnimator;

public final class FilmstripAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int animationType;
    public final FilmstripFragment filmstripFragment;

    public FilmstripAnimatorListener( final FilmstripFragment filmstripFragment,  final int animationType) {
        this.animationType = animationType;
        this.filmstripFragment = filmstripFragment;
    }

    @Override
    public final void onAnimationUpdate( final ValueAnimator p0) {
        switch (this.animationType) {
            case 0: {
                FilmstripFragment.setTopCardHeight(this.filmstripFragment, p0);
                break;
            }
            default: {
                FilmstripFragment.setBottomCardHeight(this.filmstripFragment, p0);
                break;
            }
        }
    }
}
