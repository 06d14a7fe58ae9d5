/*
 * Flips one roster item between its iconography and its checkbox as action mode starts and stops,
 * and copies checked-state events onto the checkbox. Each flip plays two Y-axis rotations in
 * sequence: the outgoing view turns from 0 to 90 degrees, edge-on, then the incoming view turns
 * from 90 back to 0. The animatorSet field holds the running flip, so any new lifecycle event
 * cancels it before starting the next. The end listeners clear the field.
 */
package com.obsaza.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;

import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;

import java.util.concurrent.TimeUnit;

public class ChatRosterItemViewDelegate {

    private final ChatRosterItemView itemView;
    private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * The running flip, or null; it is set before start and cleared when the flip ends.
     */
    AnimatorSet animatorSet = null;

    ChatRosterItemViewDelegate(ChatRosterItemView itemView) {
        this.itemView = itemView;
    }

    /**
     * STARTED reveals the checkbox; STOPPED brings back the iconography and unchecks the box.
     */
    void onLifecycleEvent(ChatRosterListActionModeLifecycleEvent event) {
        switch (event.getLifecycle()) {
            case STARTED:

                /**
                 *  Flip the "check" image, for our happy little checkbox
                 */
                final CheckBox checkbox = itemView.getCheckbox();
                // Cancelling first keeps two flips from rotating the same views at once; the
                // cancelled flip's cancel listener restores the visibility it had before it began.
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
                final View iconography = itemView.getIconography();
                // This local shadows the field, which is why the end listener uses the qualified
                // ChatRosterItemViewDelegate.this to clear the field.
                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(ObjectAnimator.ofFloat(iconography, "rotationY", 0f, 90f),
                        ObjectAnimator.ofFloat(checkbox, "rotationY", 90f, 0f));

                animatorSet.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The checkbox becomes visible as the flip starts; the iconography is
                        // hidden only after both rotations have ended.
                        checkbox.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        iconography.setVisibility(View.INVISIBLE);
                        ChatRosterItemViewDelegate.this.animatorSet = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // Cancellation puts back the state before the flip: checkbox hidden,
                        // iconography shown.
                        checkbox.setVisibility(View.INVISIBLE);
                        iconography.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                // AnimatorSet applies this duration to each child, so each half takes 100 ms and
                // the whole flip 200 ms; toMillis on a millisecond value returns 100 unchanged.
                animatorSet.setDuration(TimeUnit.MILLISECONDS.toMillis(100));
                animatorSet.setInterpolator(interpolator);
                this.animatorSet = animatorSet;

                animatorSet.start();
                break;

            case STOPPED:
                if (this.animatorSet != null) {
                    this.animatorSet.cancel();
                    this.animatorSet = null;
                }
                final View iconography1 = itemView.getIconography();
                final CheckBox checkbox1 = itemView.getCheckbox();
                final AnimatorSet animatorSet1 = new AnimatorSet();
                // Mirror of the STARTED flip: the checkbox turns away first, then the iconography
                // turns back.
                animatorSet1.playSequentially(ObjectAnimator.ofFloat(checkbox1, "rotationY", 0f, 90f),
                        ObjectAnimator.ofFloat(iconography1, "rotationY", 90f, 0f));
                animatorSet1.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        iconography1.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        checkbox1.setVisibility(View.INVISIBLE);
                        // Unchecking at the end leaves the box cleared for the next time action
                        // mode starts.
                        checkbox1.setChecked(false);
                        ChatRosterItemViewDelegate.this.animatorSet = null;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                        // Cancellation restores the action-mode state: checkbox shown, iconography
                        // hidden.
                        checkbox1.setVisibility(View.VISIBLE);
                        iconography1.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });

                animatorSet1.setDuration(TimeUnit.MILLISECONDS.toMillis(100));
                this.animatorSet = animatorSet1;
                animatorSet1.setInterpolator(interpolator);
                animatorSet1.start();
                break;

        }
    }

    /**
     * Sets the checkbox to the event's checked flag directly, with no animation.
     */
    void onCheckedStateChanged(ChatRosterListActionModeItemCheckedStateChangedEvent event) {
        itemView.getCheckbox().setChecked(event.isChecked());
    }
}
