/*
 * Final class whose only member is a two-value tag enum.
 */
package com.obsaza.ui.image;

public final class BitmapUtils {

    public enum TagType {
        Inactive,
        Deleted
    }

}
