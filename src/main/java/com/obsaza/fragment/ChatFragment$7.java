/*
 * Listener for the shrink animation of the more-below bar. When the animation ends, the bar is
 * hidden and its layout height is set back to the stored anchor height, which the animation had
 * driven to 0. The fragment's hiding flag is then cleared so a later hide can start.
 */
package com.obsaza.fragment;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;

class ChatFragment$7 implements Animator.AnimatorListener
{
    final ChatFragment fragment;

    ChatFragment$7(ChatFragment fragment)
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
        ChatFragment.getMoreBelowView(fragment).setVisibility(View.INVISIBLE);
        ViewGroup.LayoutParams params = ChatFragment.getMoreBelowView(fragment).getLayoutParams();
        params.height = ChatFragment.getAnchorHeight(fragment);
        ChatFragment.getMoreBelowView(fragment).setLayoutParams(params);
        ChatFragment.resetMoreBelowHiding(fragment);
    }

    @Override
    public void onAnimationRepeat(Animator animation)
    {

    }

    @Override
    public void onAnimationStart(Animator animation)
    {

    }
}
