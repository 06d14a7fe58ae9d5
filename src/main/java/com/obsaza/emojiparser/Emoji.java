package com.obsaza.emojiparser;

import java.util.List;

/**
 * One emoji: its characters and the aliases (":alias:" names, without colons) it is typed by.
 */
public final class Emoji {
    private final String emoji;
    private final List<String> aliases;

    public Emoji(String emoji, List<String> aliases) {
        this.emoji = emoji;
        this.aliases = aliases;
    }

    public String getEmoji() {
        return emoji;
    }

    public List<String> getAliases() {
        return aliases;
    }
}
