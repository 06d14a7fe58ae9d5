package com.obsaza.boundary.publicapi;

import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.Range;
import com.obsaza.domain.ImageScaleVariants;

import java.util.Map;
import java.util.TreeMap;

public class ImageScaleVariantsBoundary {

    public ImageScaleVariantsBoundary() {
    }

    /**
     * Build a new {@link ImageScaleVariants} from a {@code Map} of resolutions where the key is
     * the pixel dimension and the value is the image URI for that resolution.
     *
     * @param resolutionMap the mapping of resolution integers to image URIs
     * @return an {@code ImageScaleVariants} whose variants are based on the supplied {@code Map}
     */
    public static ImageScaleVariants fromResolutionMap(Map<Integer, String> resolutionMap) {
        // Null and empty maps both give variants with no ranges.
        if (resolutionMap == null || resolutionMap.size() == 0) {
            return new ImageScaleVariants(ImmutableRangeMap.<Integer, String>of());
        }

        ImmutableRangeMap.Builder<Integer, String> builder = new ImmutableRangeMap.Builder<>();

        Integer lastDimension = 0;
        String lastUrlSuffix = null;

        // TreeMap sorts by dimension, so ranges are added in ascending order; a null key makes it
        // throw NullPointerException.
        Map<Integer, String> sortedResolutionMap = new TreeMap<>(resolutionMap);
        for (Map.Entry<Integer, String> resolution : sortedResolutionMap.entrySet()) {

            Integer dimension = resolution.getKey();

            // each range starts right after the previous dimension (the first one at 0)
            // and ends at the current dimension
            if (lastDimension > 0) {
                // For {96: "b", 48: "a"}: Range.d(0, 48) maps to "a", Range.d(49, 96) maps to "b",
                // and then Range.g(96) maps to "b".
                builder.put(Range.closed(lastDimension + 1, dimension), resolution.getValue());
            } else {
                builder.put(Range.closed(lastDimension, dimension), resolution.getValue());
            }

            lastDimension = resolution.getKey();
            lastUrlSuffix = resolution.getValue();
        }

        // the largest variant also covers everything above the last dimension
        if (lastUrlSuffix != null) {
            builder.put(Range.greaterThan(lastDimension), lastUrlSuffix);
        }

        return new ImageScaleVariants(builder.build());
    }
}
