/*
 * Animator update listener that hands each animation frame's ValueAnimator to a static
 * ChatFragment height helper on the held fragment, the helper being chosen by the type fixed at
 * construction. One instance therefore drives one kind of height change for every frame of the
 * animator it is attached to.
 */
package com.obsaza.fragment;

import android.animation.ValueAnimator;

public final class ChatFragmentAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int animationType;
    public final ChatFragment chatFragment;
    
    public ChatFragmentAnimatorListener(final ChatFragment chatFragment, final int animationType) {
        this.animationType = animationType;
        this.chatFragment = chatFragment;
    }
    
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        // 0 calls updateMoreBelowHeight, any other value applyMoreBelowHeight. Placing
        // default first does not change matching.
        switch (animationType) {
            default: {
                ChatFragment.applyMoreBelowHeight(chatFragment, valueAnimator);
                
                break;
            }
            case 0: {
                ChatFragment.updateMoreBelowHeight(chatFragment, valueAnimator);
                break;
            }
        }
        
    }
}
