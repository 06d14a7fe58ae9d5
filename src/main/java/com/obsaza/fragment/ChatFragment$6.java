/*
 * Listener for the grow animation of the more-below bar. It makes the bar visible when the
 * animation starts and clears the fragment's showing flag when it ends, so another show can run.
 */
package com.obsaza.fragment;

import android.animation.Animator;
import android.view.View;

class ChatFragment$6 implements Animator.AnimatorListener
{
    final ChatFragment fragment;

    ChatFragment$6(ChatFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation)
    {

    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        ChatFragment.resetMoreBelowShowing(fragment);
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        ChatFragment.getMoreBelowView(fragment).setVisibility(View.VISIBLE);
    }
}
