package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.FeatureEnablementInformation;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

/**
 * Assigns MenuFragment's fields directly, so they must stay package-private in MenuFragment.
 */
public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
  private final Provider<ChatProvider> chatProvider;
  private final Provider<RealtimeDataManager> realtimeDataManagerProvider;
  private final Provider<GeolocationBoundary> geolocationBoundaryProvider;
  private final Provider<SignedInPerson> signedInPersonProvider;
  private final Provider<BitmapManager> bitmapManagerProvider;
  private final Provider<FeatureEnablementInformation> featureEnablementInformationProvider;
  private final Provider<ChatPresenceDefinitionProvider> chatPresenceDefinitionProvider;
  private final Provider<Analytics> analyticsProvider;
  private final Provider<BadgesRepository> badgesRepositoryProvider;
  private final Provider<PublishSubject<PersonRealtimeDataChangeEvent>> personRealtimeDataChangeEventPublishSubjectProvider;

  public MenuFragment_MembersInjector(Provider<ChatProvider> chatProvider,
      Provider<RealtimeDataManager> realtimeDataManagerProvider,
      Provider<GeolocationBoundary> geolocationBoundaryProvider,
      Provider<SignedInPerson> signedInPersonProvider,
      Provider<BitmapManager> bitmapManagerProvider,
      Provider<FeatureEnablementInformation> featureEnablementInformationProvider,
      Provider<ChatPresenceDefinitionProvider> chatPresenceDefinitionProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BadgesRepository> badgesRepositoryProvider,
      Provider<PublishSubject<PersonRealtimeDataChangeEvent>> personRealtimeDataChangeEventPublishSubjectProvider) {
    this.chatProvider = chatProvider;
    this.realtimeDataManagerProvider = realtimeDataManagerProvider;
    this.geolocationBoundaryProvider = geolocationBoundaryProvider;
    this.signedInPersonProvider = signedInPersonProvider;
    this.bitmapManagerProvider = bitmapManagerProvider;
    this.featureEnablementInformationProvider = featureEnablementInformationProvider;
    this.chatPresenceDefinitionProvider = chatPresenceDefinitionProvider;
    this.analyticsProvider = analyticsProvider;
    this.badgesRepositoryProvider = badgesRepositoryProvider;
    this.personRealtimeDataChangeEventPublishSubjectProvider = personRealtimeDataChangeEventPublishSubjectProvider;
  }

  @Override
  public void injectMembers(MenuFragment instance) {
    injectChatProvider(instance, chatProvider.get());
    injectRealtimeDataManager(instance, realtimeDataManagerProvider.get());
    injectGeolocationBoundary(instance, geolocationBoundaryProvider.get());
    injectSignedInPerson(instance, signedInPersonProvider.get());
    injectBitmapManager(instance, bitmapManagerProvider.get());
    injectFeatureEnablementInformation(instance, featureEnablementInformationProvider.get());
    injectChatPresenceDefinitionProvider(instance, chatPresenceDefinitionProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectBadgesRepository(instance, badgesRepositoryProvider.get());
    injectPersonRealtimeDataChangeEventPublishSubject(instance, personRealtimeDataChangeEventPublishSubjectProvider.get());
  }

  public static void injectChatProvider(MenuFragment instance, ChatProvider chatProvider) {
    instance.chatProvider = chatProvider;
  }

  public static void injectRealtimeDataManager(MenuFragment instance,
      RealtimeDataManager realtimeDataManager) {
    instance.realtimeDataManager = realtimeDataManager;
  }

  public static void injectGeolocationBoundary(MenuFragment instance,
      GeolocationBoundary geolocationBoundary) {
    instance.geolocationBoundary = geolocationBoundary;
  }

  public static void injectSignedInPerson(MenuFragment instance, SignedInPerson signedInPerson) {
    instance.signedInPerson = signedInPerson;
  }

  public static void injectBitmapManager(MenuFragment instance, BitmapManager bitmapManager) {
    instance.bitmapManager = bitmapManager;
  }

  public static void injectFeatureEnablementInformation(MenuFragment instance,
      FeatureEnablementInformation featureEnablementInformation) {
    instance.featureEnablementInformation = featureEnablementInformation;
  }

  public static void injectChatPresenceDefinitionProvider(MenuFragment instance,
      ChatPresenceDefinitionProvider chatPresenceDefinitionProvider) {
    instance.chatPresenceDefinitionProvider = chatPresenceDefinitionProvider;
  }

  public static void injectAnalytics(MenuFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectBadgesRepository(MenuFragment instance,
      BadgesRepository badgesRepository) {
    instance.badgesRepository = badgesRepository;
  }

  public static void injectPersonRealtimeDataChangeEventPublishSubject(MenuFragment instance,
      PublishSubject<PersonRealtimeDataChangeEvent> personRealtimeDataChangeEventPublishSubject) {
    instance.personRealtimeDataChangeEventPublishSubject = personRealtimeDataChangeEventPublishSubject;
  }
}
