/*
 * Turns a list of SDK UserImage entries into ImageScaleVariants by parsing each resolution label
 * into a pixel dimension and keying image URIs by it. It then hands the map to
 * ImageScaleVariantsBoundary, which sorts it into size ranges.
 */
package com.obsaza.boundary.publicapi;

import androidx.core.util.Pair;

import com.google.common.base.Strings;
import com.calsanex.sdk.v2.model.UserImage;
import com.obsaza.domain.ImageScaleVariants;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserImageBoundary {
    private final ImageScaleVariantsBoundary imageScaleVariantsBoundary;

    public UserImageBoundary(ImageScaleVariantsBoundary imageScaleVariantsBoundary) {
        this.imageScaleVariantsBoundary = imageScaleVariantsBoundary;
    }


    /**
     * A null or empty list yields empty variants. For example, "x48" to a and "x96" to b give a
     * for sizes 0 to 48 and b from 49 upward, including everything above 96.
     */
    public final ImageScaleVariants fromUserImages(List<UserImage> userImages) {
        if (userImages == null || userImages.isEmpty()) {
            Map<Integer, String> emptyMap = Collections.emptyMap();
            return imageScaleVariantsBoundary.fromResolutionMap(emptyMap);
        }

        Map<Integer, String> resolutionMap = new HashMap<>(userImages.size());
        for (UserImage userImage : userImages) {
            String resolution = userImage.getResolution();
            String imageUri = userImage.getImageUri();

            // resolutions look like "x<dimension>"; anything else is skipped
            if (Strings.isNullOrEmpty(resolution)
                    || !resolution.startsWith("x")
                    || Strings.isNullOrEmpty(imageUri)
            ) {
                continue;
            }

            Integer dimension;
            try {
                // "x96" parses to 96, "x" and "xabc" throw NumberFormatException and are skipped,
                // and "x-5" parses to -5.
                dimension = Integer.parseInt(resolution.substring(1));
            } catch (NumberFormatException e) {
                continue;
            }

            Pair<Integer, String> pair = new Pair<>(dimension, imageUri);
            // When a dimension repeats, the URI of the later entry wins, since HashMap.put
            // replaces the earlier value.
            resolutionMap.put(pair.first, pair.second);
        }
        return imageScaleVariantsBoundary.fromResolutionMap(resolutionMap);
    }
}
