/*
 * Dagger members injector for ProfileFragment, with one static method for each of the 19 injected
 * fields. Each method only assigns its argument to the matching package-private field, so the
 * caller decides the order and any field left unwritten stays null.
 */
package com.obsaza.fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.HawkDataManager;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.service.geolocation.IGeolocationModel;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.ExternalActionProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.FieldConfigManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

@SuppressWarnings("MissingFieldJavadoc")
public final class ProfileFragment_MembersInjector implements MembersInjector<ProfileFragment>
{
  @Override
  public void injectMembers(ProfileFragment instance)
  {
    throw null;
  }

  /**
   * bindPerson uses this to load the processed profile image.
   */
  public static void injectBitmapManager(ProfileFragment instance, BitmapManager bitmapManager)
  {
    instance.bitmapManager = bitmapManager;
  }

  /**
   * reloadPerson reads the "person" field configs from it to build the section list.
   */
  public static void injectFieldConfigManager(ProfileFragment instance, FieldConfigManager fieldConfigManager)
  {
    instance.fieldConfigManager = fieldConfigManager;
  }

  /**
   * loadPerson fetches the person through this provider.
   */
  public static void injectNetworkPersonProfileProvider(ProfileFragment instance, NetworkPersonProfileProvider value)
  {
    instance.networkPersonProfileProvider = value;
  }

  /**
   * Subscribed in onSubscriptionsBound to drive updatePresence.
   */
  public static void injectPersonRealtimeDataChangeEventPublishSubject(ProfileFragment instance, PublishSubject<PersonRealtimeDataChangeEvent> value)
  {
    instance.personRealtimeDataChangeSubject = value;
  }

  /**
   * updatePresence reads the signed-in person's location from this for relative geolocation text.
   */
  public static void injectSignedInPerson(ProfileFragment instance, SignedInPerson value)
  {
    instance.signedInPerson = value;
  }

  /**
   * Must be set before performInjection continues, since ownGuid is parsed from its guid right
   * after injection.
   */
  public static void injectAccountInfo(ProfileFragment instance, AccountInfo value)
  {
    instance.accountInfo = value;
  }

  public static void injectOnChatClickEventPublishSubject(ProfileFragment instance, PublishSubject<OnChatClickEvent> value)
  {
    instance.onChatClickSubject = value;
  }

  public static void injectInitiateVoiceCallEventPublishSubject(ProfileFragment instance, PublishSubject<InitiateVoiceCallEvent> value)
  {
    instance.initiateVoiceCallSubject = value;
  }

  public static void injectGeolocationModel(ProfileFragment instance, IGeolocationModel value)
  {
    instance.geolocationModel = value;
  }

  public static void injectAnalytics(ProfileFragment instance, Analytics value)
  {
    instance.analytics = value;
  }

  /**
   * Favorite state, toggling and both favorites event streams come from this provider.
   */
  public static void injectFavoritesProvider(ProfileFragment instance, FavoritesProvider value)
  {
    instance.favoritesProvider = value;
  }

  public static void injectChatPresenceDefinitionProvider(ProfileFragment instance, ChatPresenceDefinitionProvider value)
  {
    instance.chatPresenceProvider = value;
  }

  public static void injectFeatureEnablementInformation(ProfileFragment instance, FeatureEnablementInformation value)
  {
    instance.featureEnablementInformation = value;
  }

  public static void injectGeolocationBoundary(ProfileFragment instance, GeolocationBoundary value)
  {
    instance.geolocationBoundary = value;
  }

  public static void injectRealtimeDataManager(ProfileFragment instance, RealtimeDataManager value)
  {
    instance.realtimeDataManager = value;
  }

  /**
   * Presence subscriptions are opened in onPersonLoaded and reloadPerson and cleared in
   * onFragmentPaused through this manager.
   */
  public static void injectHawkDataManager(ProfileFragment instance, HawkDataManager value)
  {
    instance.hawkDataManager = value;
  }

  public static void injectObjectMapper(ProfileFragment instance, ObjectMapper value)
  {
    instance.objectMapper = value;
  }

  /**
   * When this is left null, onPrepareOptionsMenu always hides the card view item and leaves its
   * icon unchanged.
   */
  public static void injectThemeProvider(ProfileFragment instance, ThemeProvider value)
  {
    instance.themeProvider = value;
  }

  public static void injectExternalActionProvider(ProfileFragment instance, ExternalActionProvider value)
  {
    instance.externalActionProvider = value;
  }
}
