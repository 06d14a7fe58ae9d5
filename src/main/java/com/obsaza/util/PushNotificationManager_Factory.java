/*
 * Dagger factory that builds a PushNotificationManager with its no-argument constructor, then
 * assigns five fields directly from providers: the signed-in person, shared preferences, network
 * helper, notification interactor and the subject for Firebase registration ids. Each get creates
 * a new instance and queries every provider again. Whether these dependencies are shared therefore
 * depends on how the providers are scoped.
 */
package com.obsaza.util;

import android.content.SharedPreferences;

import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.service.notification.MyFirebaseMessagingService;
import com.obsaza.service.notification.NotificationInteractor;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class PushNotificationManager_Factory implements Factory<PushNotificationManager> {
  private final Provider<SignedInPerson> signedInPersonProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<NotificationInteractor> notificationInteractorProvider;

  private final Provider<PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId>>
      registrationIdSubjectProvider;

  public PushNotificationManager_Factory(
      Provider<SignedInPerson> signedInPersonProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<NotificationInteractor> notificationInteractorProvider,
      Provider<PublishSubject<MyFirebaseMessagingService.FirebaseRegistrationId>> registrationIdSubjectProvider) {
    this.signedInPersonProvider = signedInPersonProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.notificationInteractorProvider = notificationInteractorProvider;
    this.registrationIdSubjectProvider = registrationIdSubjectProvider;
  }

  @Override
  public PushNotificationManager get() {
    // Fields are assigned only after construction returns, so the constructor still sees their
    // default values.
    PushNotificationManager instance = new PushNotificationManager();
    instance.signedInPerson = signedInPersonProvider.get();
    instance.prefs = sharedPreferencesProvider.get();
    instance.networkHelper = networkHelperProvider.get();
    instance.notificationInteractor = notificationInteractorProvider.get();
    // A PublishSubject delivers only the registration ids emitted after a subscriber attaches,
    // with no replay of earlier ones.
    instance.firebaseRegistrationIdSubject = registrationIdSubjectProvider.get();
    return instance;
  }
}
