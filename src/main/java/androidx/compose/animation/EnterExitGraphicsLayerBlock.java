/*
 * Builds the graphics-layer block for an enter/exit animation from up to three deferred
 * animations, for alpha, scale and transform origin, plus the enter and exit transitions that
 * define their targets. a() turns each present animation into animation data using functions that
 * capture both transitions. It picks a scale origin from the transition's current state and wraps
 * the three results, any of which may be null, in one block object.
 */
package androidx.compose.animation;

import androidx.compose.animation.core.Transition;
import androidx.compose.ui.graphics.TransformOrigin;

import kotlin.jvm.functions.Function1;

public final class EnterExitGraphicsLayerBlock implements GraphicsLayerBlockForEnterExit {
    public final Transition.DeferredAnimation alphaAnimation;
    public final Transition.DeferredAnimation scaleAnimation;
    public final Transition transition;
    public final EnterTransition enter;
    public final ExitTransition exit;
    public final Transition.DeferredAnimation transformOriginAnimation;

    /**
     * Note the argument order: the alpha and scale animations come first and the transform-origin
     * animation comes last, after transition, enter and exit.
     */
    public EnterExitGraphicsLayerBlock(Transition.DeferredAnimation deferredAnimation, Transition.DeferredAnimation deferredAnimation2, Transition transition, EnterTransition enterTransition, ExitTransition exitTransition, Transition.DeferredAnimation deferredAnimation3) {
        this.alphaAnimation = deferredAnimation;
        this.scaleAnimation = deferredAnimation2;
        this.transition = transition;
        this.enter = enterTransition;
        this.exit = exitTransition;
        this.transformOriginAnimation = deferredAnimation3;
    }

    @Override
    public final Function1 a() {
        int i = EnterExitTransitionKt.e;
        final EnterTransition enterTransition = this.enter;
        final Transition.DeferredAnimation deferredAnimation = this.alphaAnimation;
        final ExitTransition exitTransition = this.exit;
        // A null alpha animation yields null data rather than an error; scale and transform origin
        // follow the same rule, so callers may omit any of the three.
        final Transition.DeferredAnimation.DeferredAnimationData deferredAnimationData = deferredAnimation != null
                ? deferredAnimation.a(new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$1(enterTransition, exitTransition),
                new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$alpha$2(enterTransition, exitTransition)) : null;
        final Transition.DeferredAnimation deferredAnimation2 = this.scaleAnimation;
        final Transition.DeferredAnimation.DeferredAnimationData deferredAnimationData2 = deferredAnimation2 != null
                ? deferredAnimation2.a(new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$scale$1(enterTransition, exitTransition),
                new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$scale$2(enterTransition, exitTransition)) : null;
        // Pick the scale origin from the side that is animating, falling back to the other one.
        TransformOrigin transformOrigin;
        if (this.transition.g() == EnterExitState.PreEnter) {
            Scale scale = enterTransition.b().e();
            // The assignment inside the condition replaces scale with the exit transition's value,
            // so the origin is null only when neither transition defines a scale.
            if (scale == null && (scale = exitTransition.b().e()) == null) {
                transformOrigin = null;
            } else {
                transformOrigin = TransformOrigin.b(scale.c());
            }
        } else {
            Scale scale = exitTransition.b().e();
            if (scale == null && (scale = enterTransition.b().e()) == null) {
                transformOrigin = null;
            } else {
                transformOrigin = TransformOrigin.b(scale.c());
            }
        }
        final Transition.DeferredAnimation deferredAnimation3 = this.transformOriginAnimation;
        // The second function receives the chosen origin, which can be null, together with both
        // transitions.
        final Transition.DeferredAnimation.DeferredAnimationData deferredAnimationData3 = deferredAnimation3 != null
                ? deferredAnimation3.a(EnterExitTransitionKt$createGraphicsLayerBlock$1$1$transformOrigin$1.h,
                new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$transformOrigin$2(transformOrigin, enterTransition, exitTransition)) : null;
        // The block receives the three data objects in alpha, scale, transform-origin order.
        return new EnterExitTransitionKt$createGraphicsLayerBlock$1$1$block$1(deferredAnimationData, deferredAnimationData2, deferredAnimationData3);
    }
}
