/*
 * Assigns FilmstripFragment's non-private dependency fields with one static method per field. Each
 * method writes its argument straight into the field, with no checks or copies. The dependencies
 * fall into four groups: data providers, UI helpers, shared state (account info and feature
 * enablement), and event subjects keyed by event type. Field names follow the parameter names,
 * except that the person profile provider is stored in personProfileProvider.
 */
package com.obsaza.fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.NetworkAdjacentsProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.ExternalActionProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.LocalizationManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class FilmstripFragment_MembersInjector implements MembersInjector<FilmstripFragment> {
  /**
   * The providers come first: adjacent entities, person profile, chat presence, favorites and
   * external actions, each in its own field.
   */
  public static void injectNetworkAdjacentsProvider(FilmstripFragment instance,
      NetworkAdjacentsProvider adjacentsProvider) {
    instance.adjacentsProvider = adjacentsProvider;
  }

  /**
   * The parameter named profileProvider is stored in the field personProfileProvider.
   */
  public static void injectNetworkPersonProfileProvider(FilmstripFragment instance,
      NetworkPersonProfileProvider profileProvider) {
    instance.personProfileProvider = profileProvider;
  }

  public static void injectAnalytics(FilmstripFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * The bitmap manager is stored as given; it is shared with whatever else the graph hands it to.
   */
  public static void injectBitmapManager(FilmstripFragment instance,
      BitmapManager bitmapManager) {
    instance.bitmapManager = bitmapManager;
  }

  public static void injectChatPresenceDefinitionProvider(FilmstripFragment instance,
      ChatPresenceDefinitionProvider chatPresenceProvider) {
    instance.chatPresenceProvider = chatPresenceProvider;
  }

  public static void injectExternalActionProvider(FilmstripFragment instance,
      ExternalActionProvider externalActionProvider) {
    instance.externalActionProvider = externalActionProvider;
  }

  public static void injectFavoritesProvider(FilmstripFragment instance,
      FavoritesProvider favoritesProvider) {
    instance.favoritesProvider = favoritesProvider;
  }

  /**
   * The realtime data manager is stored alongside the subject for person realtime changes that is
   * injected further down.
   */
  public static void injectRealtimeDataManager(FilmstripFragment instance,
      RealtimeDataManager realtimeDataManager) {
    instance.realtimeDataManager = realtimeDataManager;
  }

  public static void injectAccountInfo(FilmstripFragment instance, AccountInfo accountInfo) {
    instance.accountInfo = accountInfo;
  }

  /**
   * Feature enablement is stored next to the account info injected just above.
   */
  public static void injectFeatureEnablementInformation(FilmstripFragment instance,
      FeatureEnablementInformation featureEnablement) {
    instance.featureEnablement = featureEnablement;
  }

  /**
   * The first of four PublishSubject fields, each typed by its event class, so subjects for
   * different event types never share a field.
   */
  public static void injectFieldConfigBasedEntityClickEventPublishSubject(FilmstripFragment instance,
      PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject) {
    instance.entityClickSubject = entityClickSubject;
  }

  public static void injectInitiateVoiceCallEventPublishSubject(FilmstripFragment instance,
      PublishSubject<InitiateVoiceCallEvent> voiceCallSubject) {
    instance.voiceCallSubject = voiceCallSubject;
  }

  public static void injectLocalizationManager(FilmstripFragment instance,
      LocalizationManager localizationManager) {
    instance.localizationManager = localizationManager;
  }

  /**
   * A Jackson ObjectMapper is supplied from outside rather than created by the fragment.
   */
  public static void injectObjectMapper(FilmstripFragment instance, ObjectMapper objectMapper) {
    instance.objectMapper = objectMapper;
  }

  public static void injectOnChatClickEventPublishSubject(FilmstripFragment instance,
      PublishSubject<OnChatClickEvent> chatClickSubject) {
    instance.chatClickSubject = chatClickSubject;
  }

  /**
   * The last subject carries person realtime data change events.
   */
  public static void injectPersonRealtimeDataChangeEventPublishSubject(FilmstripFragment instance,
      PublishSubject<PersonRealtimeDataChangeEvent> realtimeChangeSubject) {
    instance.realtimeChangeSubject = realtimeChangeSubject;
  }

  @Override
  public final void injectMembers(FilmstripFragment instance) {
    throw null;
  }
}
