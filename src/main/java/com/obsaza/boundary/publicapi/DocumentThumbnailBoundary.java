/*
 * Empty class in the public API boundary package, holding no state.
 */
package com.obsaza.boundary.publicapi;

public class DocumentThumbnailBoundary {
}
