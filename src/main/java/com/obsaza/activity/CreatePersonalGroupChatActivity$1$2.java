/*
 * Listener that, when an animation on the first step's text ends, passes true to setStepRotated on
 * the enclosing view object and resets the text's rotation to zero. It differs from its sibling
 * listener only in passing true instead of false.
 */
package com.obsaza.activity;

import android.animation.Animator;

class CreatePersonalGroupChatActivity$1$2 implements Animator.AnimatorListener {
    final CreatePersonalGroupChatActivity$1 outer;

    CreatePersonalGroupChatActivity$1$2(CreatePersonalGroupChatActivity$1 outer) {
        this.outer = outer;
    }

    /**
     * Android's Animator calls onAnimationEnd after a cancel too, so an empty cancel callback
     * still reaches the reset below.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public final void onAnimationEnd(Animator animator) {
                        CreatePersonalGroupChatActivity$1.setStepRotated(outer, true);
                        CreatePersonalGroupChatActivity.getBinding(outer.activity)
                            .step1Text.setRotation(0.0F);
                    }

                    @Override
                    public final void onAnimationRepeat(Animator animator) {

                    }

                    @Override
                    public final void onAnimationStart(Animator animator) {

                    }

}
