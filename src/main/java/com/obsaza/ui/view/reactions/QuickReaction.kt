package com.obsaza.ui.view.reactions

/**
 * An enum providing constants that correlate to commonly used reactions.
 */
enum class QuickReaction(val emoji: String) {
    LIKE("👍"),
    DISLIKE("👎"),
    /**
     * The FE0F variation selector asks for emoji rather than text rendering.
     */
    LOVE("\u2764\ufe0f")
}
