/*
 * Dagger members injector for SettingsFragment whose static methods each assign one dependency to
 * the package-private field of the same type on the given fragment. They do no checks, so a null
 * argument leaves that field null and SettingsFragment's later reads of it fail. injectMembers
 * casts its argument to SettingsFragment, so any other object fails with ClassCastException.
 */
package com.obsaza.fragment;

import android.content.SharedPreferences;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ChatApiDataProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.OutboundCallPreferenceProvider;
import com.obsaza.data.provider.SessionManager;
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.LogoutProvider;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class SettingsFragment_MembersInjector implements MembersInjector {

  @Override
  public final void injectMembers(Object o) {
    SettingsFragment instance = (SettingsFragment) o;
    throw null;
  }

  public static void injectLogoutProvider(SettingsFragment instance, LogoutProvider logoutProvider) {
    instance.logoutProvider = logoutProvider;
  }

  public static void injectFeatureEnablementInformation(
      SettingsFragment instance, FeatureEnablementInformation featureEnablementInformation) {
    instance.featureEnablementInformation = featureEnablementInformation;
  }

  public static void injectOutboundCallPreferenceProvider(
      SettingsFragment instance, OutboundCallPreferenceProvider outboundCallPreferenceProvider) {
    instance.outboundCallPreferenceProvider = outboundCallPreferenceProvider;
  }

  /**
   * The subject SettingsFragment publishes outbound call requests into; every subscriber of this
   * same instance receives them.
   */
  public static void injectRequestUserOutboundCallPreferenceEventPublishSubject(
      SettingsFragment instance,
      PublishSubject<RequestUserOutboundCallPreferenceEvent> outboundCallPreferenceSubject) {
    instance.outboundCallPreferenceSubject = outboundCallPreferenceSubject;
  }

  public static void injectSessionManager(SettingsFragment instance, SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  /**
   * SettingsFragment registers its change listener on this instance and keeps the notification
   * tone and both snooze end times in it.
   */
  public static void injectSharedPreferences(
      SettingsFragment instance, SharedPreferences sharedPreferences) {
    instance.sharedPreferences = sharedPreferences;
  }

  public static void injectAnalytics(SettingsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectChatApiDataProvider(
      SettingsFragment instance, ChatApiDataProvider chatApiDataProvider) {
    instance.chatApiDataProvider = chatApiDataProvider;
  }

  /**
   * SettingsFragment reads this provider to decide whether the notify-me option is visible.
   */
  public static void injectFeatureTogglesProvider(
      SettingsFragment instance, FeatureTogglesProvider featureTogglesProvider) {
    instance.featureTogglesProvider = featureTogglesProvider;
  }
}
