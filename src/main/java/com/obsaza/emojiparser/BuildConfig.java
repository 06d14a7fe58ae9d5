package com.obsaza.emojiparser;

public final class BuildConfig {
}
