/*
 * Supplies the ObjectMapper to a PhotoAdapter by writing straight into its package-private field,
 * which only code in the same package can reach.
 */
package com.obsaza.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.MembersInjector;

public final class PhotoAdapter_MembersInjector implements MembersInjector<PhotoAdapter> {

  public static void injectObjectMapper(PhotoAdapter instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }

  @Override
  public void injectMembers(PhotoAdapter instance) {
    throw null;
  }
}
