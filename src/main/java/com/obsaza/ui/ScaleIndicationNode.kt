/*
 * Makes clickable content grow while it is pressed. The factory creates one node per interaction
 * source, and that node listens for press interactions and drives a spring animation of a scale
 * factor. draw then scales the content by the current value. A press goes to 1.5, a release or
 * cancel goes back to 1.0, and other interactions such as hover or focus are ignored.
 */
package com.obsaza.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.foundation.IndicationNodeFactory
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.DrawModifierNode
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The indication of the quick reaction entries: each clickable gets its own [ScaleIndicationNode]
 * fed by its interaction source. Being one object, it is equal only to itself.
 */
object ScaleIndicationNodeFactory : IndicationNodeFactory {
    override fun create(interactionSource: InteractionSource): DelegatableNode =
        ScaleIndicationNode(interactionSource)

    /**
     * A constant hash fits equals being identity: the single object is only ever equal to itself,
     * so equal objects always share a hash.
     */
    override fun hashCode(): Int = -1

    override fun equals(other: Any?): Boolean = other === this
}

private class ScaleIndicationNode(
    private val interactionSource: InteractionSource
) : Modifier.Node(), DrawModifierNode {

    /**
     * Starts at 1.0, the resting size. draw reads it as Compose snapshot state, so every animation
     * frame redraws the node.
     */
    val animatedScalePercent = Animatable(1.0f)

    override fun onAttach() {
        // coroutineScope belongs to the node and is cancelled when the node is detached, so the
        // collection stops with it. collectLatest cancels a running animation when the next
        // interaction arrives; a quick release during the grow animation shrinks back at once from
        // the current scale.
        coroutineScope.launch {
            interactionSource.interactions.collectLatest { interaction ->
                when (interaction) {
                    is PressInteraction.Press -> animateToPressed()
                    is PressInteraction.Release,
                    is PressInteraction.Cancel -> animateToResting()
                }
            }
        }
    }

    override fun ContentDrawScope.draw() {
        val scalePercent = animatedScalePercent.value
        // Scale around the center of the content
        scale(scalePercent, scalePercent) {
            this@draw.drawContent()
        }
    }

    private suspend fun animateToResting() {
        animatedScalePercent.animateTo(
            1.0f,
            spring()
        )
    }

    private suspend fun animateToPressed() {
        animatedScalePercent.animateTo(
            1.5f,
            spring()
        )
    }
}
