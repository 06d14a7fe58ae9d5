/*
 * Dagger factory that creates a new SessionFileManager on each get, passing the context, Jackson
 * ObjectMapper and AESSessionBasedEncryption in constructor order. Each call yields a separate
 * instance. Their synchronized methods therefore lock on different objects unless the binding
 * supplies one shared instance.
 */
package com.obsaza.util;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SessionFileManager_Factory implements Factory<SessionFileManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<AESSessionBasedEncryption> encryptionProvider;

  public SessionFileManager_Factory(
      Provider<Context> contextProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<AESSessionBasedEncryption> encryptionProvider) {
    this.contextProvider = contextProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.encryptionProvider = encryptionProvider;
  }

  @Override
  public SessionFileManager get() {
    return new SessionFileManager(
        contextProvider.get(), objectMapperProvider.get(), encryptionProvider.get());
  }
}
