/*
 * Fills a ChatParticipantsAdapter's package-private dependency fields from Dagger providers.
 * injectMembers calls get on each provider at the moment of injection and hands the result to a
 * static helper that assigns one field, so each call gets fresh instances from any provider that
 * creates them. The static helpers can also be called on their own to set a single dependency.
 * Because the fields are package-private, this class has to stay in the same package as the
 * adapter.
 */
package com.obsaza.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.boundary.GeolocationBoundary_Factory;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class ChatParticipantsAdapter_MembersInjector implements MembersInjector<ChatParticipantsAdapter> {
  private final Provider<RealtimeDataManager> realtimeDataManagerProvider;

  private final Provider<BitmapManager> bitmapManagerProvider;

  private final Provider<ChatPresenceDefinitionProvider> presenceDefinitionProvider;

  /**
   * This provider is only resolved during injection; no adapter field receives its value.
   */
  private final Provider<ObjectMapper> objectMapperProvider;

  private final Provider<ChatProvider> chatProvider;

  private final Provider<SignedInPerson> signedInPersonProvider;

  /**
   * Held as the concrete factory type rather than as a Provider, but used the same way through its
   * get method.
   */
  private final GeolocationBoundary_Factory geolocationBoundaryProvider;

  private final Provider<PublishSubject<PersonRealtimeDataChangeEvent>> participantChangeSubjectProvider;

  /**
   * Only stores the sources; nothing is resolved until injectMembers runs.
   */
  public ChatParticipantsAdapter_MembersInjector(
      Provider<RealtimeDataManager> realtimeDataManagerProvider,
      Provider<BitmapManager> bitmapManagerProvider,
      Provider<ChatPresenceDefinitionProvider> presenceDefinitionProvider,
      Provider<ObjectMapper> objectMapperProvider,
      Provider<ChatProvider> chatProvider,
      Provider<SignedInPerson> signedInPersonProvider,
      GeolocationBoundary_Factory geolocationBoundaryProvider,
      Provider<PublishSubject<PersonRealtimeDataChangeEvent>> participantChangeSubjectProvider) {
    this.realtimeDataManagerProvider = realtimeDataManagerProvider;
    this.bitmapManagerProvider = bitmapManagerProvider;
    this.presenceDefinitionProvider = presenceDefinitionProvider;
    this.objectMapperProvider = objectMapperProvider;
    this.chatProvider = chatProvider;
    this.signedInPersonProvider = signedInPersonProvider;
    this.geolocationBoundaryProvider = geolocationBoundaryProvider;
    this.participantChangeSubjectProvider = participantChangeSubjectProvider;
  }

  @Override
  public void injectMembers(ChatParticipantsAdapter instance) {
        // Each dependency is resolved and assigned in turn; none of the assigned fields is read
        // here, so the order only affects when the providers run.
        injectRealtimeDataManager(instance, realtimeDataManagerProvider.get());
        injectBitmapManager(instance, bitmapManagerProvider.get());
        injectChatPresenceDefinitionProvider(instance, presenceDefinitionProvider.get());
        // The object mapper is resolved but not used by the adapter.
        objectMapperProvider.get();
        injectChatProvider(instance, chatProvider.get());
        injectSignedInPerson(instance, signedInPersonProvider.get());
        injectGeolocationBoundary(instance, geolocationBoundaryProvider.get());
        injectPersonRealtimeDataChangeEventPublishSubject(instance, participantChangeSubjectProvider.get());
  }

  /**
   * Each static helper writes one field and does nothing else, so it can set one dependency
   * without resolving the rest.
   */
  public static void injectBitmapManager(ChatParticipantsAdapter instance, BitmapManager bitmapManager) {
      instance.bitmapManager = bitmapManager;
  }

  public static void injectChatProvider(ChatParticipantsAdapter instance, ChatProvider chatProvider) {
      instance.chatProvider = chatProvider;
  }

  public static void injectChatPresenceDefinitionProvider(ChatParticipantsAdapter instance, ChatPresenceDefinitionProvider chatPresenceDefinitionProvider) {
      instance.presenceDefinitionProvider = chatPresenceDefinitionProvider;
  }

  public static void injectRealtimeDataManager(ChatParticipantsAdapter instance, RealtimeDataManager realtimeDataManager) {
      instance.realtimeDataManager = realtimeDataManager;
  }

  public static void injectSignedInPerson(ChatParticipantsAdapter instance, SignedInPerson signedInPerson) {
      instance.signedInPerson = signedInPerson;
  }

  public static void injectGeolocationBoundary(ChatParticipantsAdapter instance, GeolocationBoundary geolocationBoundary) {
      instance.geolocationBoundary = geolocationBoundary;
  }

  /**
   * setChatInformationDelegate subscribes to whatever subject is assigned here, so this field must
   * be set before a non-null delegate is passed to the adapter.
   */
  public static void injectPersonRealtimeDataChangeEventPublishSubject(ChatParticipantsAdapter instance, PublishSubject<PersonRealtimeDataChangeEvent> participantChangeSubject) {
      instance.participantChangeSubject = participantChangeSubject;
  }
}
