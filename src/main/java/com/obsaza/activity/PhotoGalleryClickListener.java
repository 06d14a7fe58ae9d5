/*
 * Acts as the snackbar action after a failed server load: kind 0 retries the load through the
 * gallery, and any other kind hands off to the gallery's load error handling.
 */
package com.obsaza.activity;

import android.view.View;

/**
 * Retries loading after a server error
 */
public final class PhotoGalleryClickListener implements View.OnClickListener {
    public final PhotoGallery gallery;
    public final int kind;

    public PhotoGalleryClickListener(PhotoGallery gallery, int kind) {
        this.kind = kind;
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View ignored) {
        switch (kind) {
            case 0:
                PhotoGallery.retryLoad(gallery);
                break;

            default:
                PhotoGallery.handleLoadError(gallery);
                break;
        }
    }
}
