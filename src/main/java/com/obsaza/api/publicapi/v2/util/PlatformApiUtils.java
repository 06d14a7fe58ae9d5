/*
 * Static helpers for configuring the calsanex API client: one builds a fixed user agent string
 * from constant parts, the other translates the build's HTTP log level into the SDK's DetailLevel.
 */
package com.obsaza.api.publicapi.v2.util;

import com.calsanex.sdk.v2.DetailLevel;
import com.obsaza.BuildConfig;

import java.util.Locale;

public class PlatformApiUtils {

    /**
     * Yields "collaborate-android-obsaza-release/20250611.131-131"; Locale.US keeps the digits
     * ASCII whatever the device locale is.
     */
    public static String buildUserAgent() {

        String buildInfo = String.format(Locale.US,
                "%1$s-%2$s-%3$s",
                "collaborate-android",
                "obsaza",
                "release"
        );

        String androidInfo = String.format(Locale.US,
                "%1$s-%2$d",
                "20250611.131",
                131
        );

        return String.format(Locale.US, "%1$s/%2$s", buildInfo, androidInfo);
    }

    /**
     * Maps BASIC to MINIMAL and BODY to FULL, while NONE and HEADERS keep their names. A null log
     * level fails with a NullPointerException at the switch itself, before any case is tried.
     */
    public static DetailLevel getDetailLevel() {
        DetailLevel detailLevel;
        switch (BuildConfig.httpLogLevel) {
            case NONE:
                detailLevel = DetailLevel.NONE;
                break;
            case BASIC:
                detailLevel = DetailLevel.MINIMAL;
                break;
            case HEADERS:
                detailLevel = DetailLevel.HEADERS;
                break;
            case BODY:
                detailLevel = DetailLevel.FULL;
                break;
            // Only reached if the log level type has a constant not listed above, so adding a
            // level without a case here makes this method throw.
            default:
                throw new IllegalStateException();
        }
        return detailLevel;
    }

}
