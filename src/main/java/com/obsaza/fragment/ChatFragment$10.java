/*
 * Animator listener that, when a fade-out ends, hides the given view and restores its alpha to 1
 * for the next show.
 */
package com.obsaza.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ChatFragment$10 extends AnimatorListenerAdapter
{
    final View view;

    ChatFragment$10(View view)
    {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        view.setVisibility(View.INVISIBLE);
        view.setAlpha(1);
    }
}
