package com.obsaza.ui.view.reactions

import androidx.compose.runtime.Composable
import com.obsaza.sdk.ChatMessage

/**
 * Cached composable lambdas; each one calls QuickReactions with a different selection.
 */
internal object ComposableSingletons {

    // Cache of all the lambdas created to avoid recreation on each recomposition
    val lambda1: @Composable () -> Unit = { QuickReactions() }
    val lambda2: @Composable () -> Unit = { QuickReactions(selectedReaction = ChatMessage.Reaction(QuickReaction.LOVE.emoji)) }
    /**
     * A reaction whose emoji is not a QuickReaction constant.
     */
    val lambda3: @Composable () -> Unit = { QuickReactions(selectedReaction = ChatMessage.Reaction("🍋")) }

}
