package com.obsaza.emojiparser;

/**
 * An emoji offered by the chat autocompletion, with the alias that matched the typed text.
 */
public final class EmojiSuggestion {
    private final Emoji emoji;
    private final String alias;

    public EmojiSuggestion(Emoji emoji, String alias) {
        this.emoji = emoji;
        this.alias = alias;
    }

    public Emoji getEmoji() {
        return emoji;
    }

    public String getAlias() {
        return alias;
    }
}
