/*
 * Receives the results of PhotoGallery's server requests. A loaded group or person is handed to
 * the gallery, and a failure shows a server error snackbar on the content view whose action is a
 * PhotoGalleryClickListener.
 */
package com.obsaza.activity;

import android.view.ViewGroup;

import com.obsaza.R;
import com.obsaza.model.Group;
import com.obsaza.model.Person;

import io.reactivex.functions.Consumer;

/**
 * Consumes server responses
 */
public final class PhotoGalleryConsumer implements Consumer {
    public final PhotoGallery gallery;
    /**
     * 0 group loaded, 2 person loaded, 1 failure whose action retries, and any other value failure
     * whose action goes to load error handling.
     */
    public final int kind;

    public PhotoGalleryConsumer(PhotoGallery gallery, int kind) {
        this.kind = kind;
        this.gallery = gallery;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            case 0:
                PhotoGallery.onGroupLoaded(gallery, Group.class.cast(value));
                break;

            case 2:
                PhotoGallery.onPersonLoaded(gallery, Person.class.cast(value));
                break;

            case 1: {
                // The value is cast only to require a Throwable; its message is not shown, so
                // every failure displays the same text.
                @SuppressWarnings({"unused", "RedundantCast"}) final Throwable ignored = (Throwable)
                        value;
                gallery.showSnackbarWithAction(gallery.getString(R.string.server_error),
                        (ViewGroup) gallery.findViewById(android.R.id.content),
                        new PhotoGalleryClickListener(gallery, 0));
                break;
            }

            default: {
                @SuppressWarnings({"unused", "RedundantCast"}) final Throwable ignored = (Throwable)
                        value;
                gallery.showSnackbarWithAction(gallery.getString(R.string.server_error),
                        (ViewGroup) gallery.findViewById(android.R.id.content),
                        new PhotoGalleryClickListener(gallery, 1));
                break;
            }
        }
    }
}
