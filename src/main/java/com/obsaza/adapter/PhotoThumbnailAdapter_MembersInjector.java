/*
 * Supplies the ObjectMapper to a PhotoThumbnailAdapter by assigning its package-private field
 * directly; the static method must stay in the adapter's package to reach that field.
 */
package com.obsaza.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

/**
 * Injector for use within Photo Thumbnail Adapter instances
 */
public final class PhotoThumbnailAdapter_MembersInjector implements MembersInjector<PhotoThumbnailAdapter> {

  public static void injectObjectMapper(PhotoThumbnailAdapter instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }

  @Override
  public void injectMembers(PhotoThumbnailAdapter instance) {
    throw null;
  }
}
