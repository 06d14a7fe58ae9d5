/*
 * Builds an AuthenticatedSessionLogoutDelegate from four injected providers. The constructor only
 * stores the providers; nothing is resolved until get is called. Each get asks every provider once
 * and returns a new delegate, so any sharing of instances comes from the providers themselves and
 * not from this factory.
 */
package com.obsaza.activity;

import androidx.annotation.NonNull;

import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.service.geolocation.GeolocationManager;
import com.obsaza.util.PushNotificationManager;
import com.obsaza.util.SessionFileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Logout_AuthenticatedSessionLogoutDelegate_Factory
    implements Factory<Logout.AuthenticatedSessionLogoutDelegate> {

  @Override
  public Logout.AuthenticatedSessionLogoutDelegate get() {
    // The arguments follow the delegate constructor's order: geolocation, chat presence, session
    // files, push notifications.
    return new Logout.AuthenticatedSessionLogoutDelegate(
        geolocationManagerProvider.get(),
        chatPresenceProvider.get(),
        sessionFileManagerProvider.get(),
        pushNotificationManagerProvider.get()
    );
  }

  public Logout_AuthenticatedSessionLogoutDelegate_Factory(
      Provider<GeolocationManager> geolocationManagerProvider,
      @NonNull Provider<ChatPresenceDefinitionProvider> chatPresenceProvider,
      @NonNull Provider<SessionFileManager> sessionFileManagerProvider,
      @NonNull Provider<PushNotificationManager> pushNotificationManagerProvider
  ) {
    this.geolocationManagerProvider = geolocationManagerProvider;
    this.chatPresenceProvider = chatPresenceProvider;
    this.sessionFileManagerProvider = sessionFileManagerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
  }

  private final Provider<GeolocationManager> geolocationManagerProvider;
  private final Provider<ChatPresenceDefinitionProvider> chatPresenceProvider;
  private final Provider<SessionFileManager> sessionFileManagerProvider;
  private final Provider<PushNotificationManager> pushNotificationManagerProvider;
}
