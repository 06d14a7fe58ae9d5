/*
 * Gives OSActivity its dependencies through one static setter per field, each writing the given
 * object straight into a package-private field of the activity; that field access is why the class
 * sits in the same package. The setters share no state and can be called in any order, and each
 * call replaces whatever the field held before. injectMembers first casts its argument to
 * OSActivity, so an argument of any other type fails there with a ClassCastException.
 */
package com.obsaza.activity;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.OngoingPresenceSubscriptionProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.data.provider.TokensProvider;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.DelegatingVoiceCallProvider;
import com.obsaza.util.FeatureEnablementInformation;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class OSActivity_MembersInjector implements MembersInjector {
  /**
   * Stores the subject reference itself, so anything else holding the same PublishSubject instance
   * publishes into the activity's chatClickSubject.
   */
  public static void injectOnChatClickEventPublishSubject(OSActivity targets,
      PublishSubject<OnChatClickEvent> subject) {
    targets.chatClickSubject = subject;
  }

  public static void injectOngoingPresenceSubscriptionProvider(OSActivity targets,
      OngoingPresenceSubscriptionProvider subscriptionProvider) {
    targets.presenceSubscriptionProvider = subscriptionProvider;
  }

  /**
   * PeoplePicker extends OSActivity, so the signedInPerson set here is the one
   * PeoplePicker.handleSelection reads to ignore a selection of the signed-in user.
   */
  public static void injectSignedInPerson(OSActivity targets, SignedInPerson signedInPerson) {
    targets.signedInPerson = signedInPerson;
  }

  public static void injectFeatureEnablementInformation(OSActivity targets,
      FeatureEnablementInformation fei) {
    targets.featureEnablementInformation = fei;
  }

  public static void injectVoiceCallProvider(OSActivity targets,
      DelegatingVoiceCallProvider delegatingVoiceCallProvider) {
    targets.voiceCallProvider = delegatingVoiceCallProvider;
  }

  public static void injectRequestUserOutboundCallPreferenceEventPublishSubject(OSActivity targets,
      PublishSubject<RequestUserOutboundCallPreferenceEvent> outboundCallPreferenceSubject) {
    targets.outboundPreferenceSubject = outboundCallPreferenceSubject;
  }

  public static void injectChatProvider(OSActivity targets, ChatProvider chatProvider) {
    targets.chatProvider = chatProvider;
  }

  public static void injectChatPresenceDefinitionProvider(OSActivity targets,
      ChatPresenceDefinitionProvider chatPresenceDefinitionProvider) {
    targets.chatPresenceDefinitionProvider = chatPresenceDefinitionProvider;
  }

  public static void injectAnalytics(OSActivity targets, Analytics analytics) {
    targets.analytics = analytics;
  }

  public static void injectThemeProvider(OSActivity targets, ThemeProvider themeProvider) {
    targets.themeProvider = themeProvider;
  }

  public static void injectBitmapManager(OSActivity targets, BitmapManager bitmapManager) {
    targets.bitmapManager = bitmapManager;
  }

  public static void injectInitiateVoiceCallEventPublishSubject(OSActivity targets,
      PublishSubject<InitiateVoiceCallEvent> initiateVoiceCallSubject) {
    targets.initiateVoiceCallSubject = initiateVoiceCallSubject;
  }

  /**
   * The TokensProvider ends up in the field named absentAccountFlag, so code that wants the tokens
   * provider from an OSActivity must read that field.
   */
  public static void injectTokensProvider(OSActivity targets, TokensProvider tokensProvider) {
    targets.absentAccountFlag = tokensProvider;
  }

  @Override
  public final void injectMembers(Object input) {
    OSActivity targets = (OSActivity) input;
    throw null;
  }
}
