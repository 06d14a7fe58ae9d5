package com.obsaza.domain;

import android.net.Uri;

import com.google.common.collect.RangeMap;

import java.io.Serializable;

/**
 * The scaled versions of one image: each range of pixel sizes maps to the URI of the variant that
 * serves it.
 */
public final class ImageScaleVariants implements Serializable {
    private final RangeMap<Integer, String> variants;

    public ImageScaleVariants(RangeMap<Integer, String> variants) {
        this.variants = variants;
    }

    /**
     * The URI of the variant for a size in pixels, or null where no variant covers it.
     */
    public Uri getVariantUri(int size) {
        String uri = variants.get(size);
        return uri != null ? Uri.parse(uri) : null;
    }
}
