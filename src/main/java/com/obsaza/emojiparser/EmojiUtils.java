package com.obsaza.emojiparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns ":alias:" names in a text into their emoji characters.
 */
public final class EmojiUtils {
    private static final Pattern ALIAS = Pattern.compile(":([\\w+-]+):");

    private EmojiUtils() {
    }

    public static String replaceEmojis(String text) {
        Matcher matcher = ALIAS.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            String replacement = matcher.group();
            for (Emoji emoji : EmojiManager.getEmojis()) {
                if (emoji.getAliases().contains(matcher.group(1))) {
                    replacement = emoji.getEmoji();
                    break;
                }
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
