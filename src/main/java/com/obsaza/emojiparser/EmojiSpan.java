package com.obsaza.emojiparser;

/**
 * Marks the characters of an emoji picked from the suggestions in an editable chat field.
 */
public final class EmojiSpan {
    private final Emoji emoji;

    public EmojiSpan(Emoji emoji) {
        this.emoji = emoji;
    }

    public Emoji getEmoji() {
        return emoji;
    }
}
