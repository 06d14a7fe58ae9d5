/*
 * Carries the Uri of an image to be shown zoomed.
 */
package com.obsaza.event;

import android.net.Uri;

public class ShowZoomedImageEvent {
    private final Uri uri;

    public ShowZoomedImageEvent(final Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }
}
