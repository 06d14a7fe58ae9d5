/*
 * Builds a BitmapManager through the Dagger Factory interface, taking a Context and an
 * ObjectMapper from its two providers.
 */
package com.obsaza.ui.image;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BitmapManager_Factory implements Factory<BitmapManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  public BitmapManager_Factory(
      Provider<Context> contextProvider, Provider<ObjectMapper> objectMapperProvider) {
    this.contextProvider = contextProvider;
    this.objectMapperProvider = objectMapperProvider;
  }

  @Override
  public BitmapManager get() {
    // Each call to get constructs a new BitmapManager from whatever the providers return at that
    // moment, and the factory keeps no instance itself.
    return new BitmapManager(contextProvider.get(), objectMapperProvider.get());
  }
}
