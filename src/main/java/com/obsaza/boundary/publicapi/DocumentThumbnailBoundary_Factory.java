/*
 * Dagger Factory binding for DocumentThumbnailBoundary, holding no dependency providers.
 */
package com.obsaza.boundary.publicapi;

import dagger.internal.Factory;

public final class DocumentThumbnailBoundary_Factory implements Factory<DocumentThumbnailBoundary> {
  @Override
  public DocumentThumbnailBoundary get() {
    throw null;
  }
}
