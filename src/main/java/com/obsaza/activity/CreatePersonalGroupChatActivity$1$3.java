/*
 * Listener that, when an animation ends, passes false to setStepSwapped on the enclosing view
 * object; it changes no view itself. The start, repeat and cancel callbacks do nothing.
 */
package com.obsaza.activity;

import android.animation.Animator;

class CreatePersonalGroupChatActivity$1$3 implements Animator.AnimatorListener {
    final CreatePersonalGroupChatActivity$1 outer;

    CreatePersonalGroupChatActivity$1$3(CreatePersonalGroupChatActivity$1 outer) {
        this.outer = outer;
    }

    /**
     * Android's Animator calls onAnimationEnd even after a cancel, so a cancelled animation still
     * records the flag below.
     */
    @Override
    public final void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public final void onAnimationEnd(Animator animator) {
                            CreatePersonalGroupChatActivity$1.setStepSwapped(outer, false);
                        }

                        @Override
                        public final void onAnimationRepeat(Animator animator) {

                        }

                        @Override
                        public final void onAnimationStart(Animator animator) {

                        }

}
