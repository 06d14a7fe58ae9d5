package com.ralrito.obsaza.android.styles;

public final class BuildConfig {
}
