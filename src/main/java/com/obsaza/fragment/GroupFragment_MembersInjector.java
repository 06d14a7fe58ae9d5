/*
 * Dagger members injector for GroupFragment. Each static method writes one dependency into the
 * fragment's package-visible field of the same type, which is why those fields are not private and
 * why this class sits in the same package. The setters can run in any order, and each one simply
 * overwrites its field. GroupFragment reads fieldConfigManager inside performInjection right after
 * the component's inject call, so that field must already be filled by then. The other fields are
 * used later in the lifecycle.
 */
package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.FieldConfigManager;
import com.obsaza.util.LocalizationManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class GroupFragment_MembersInjector implements MembersInjector {

  @Override
  public void injectMembers(Object instance) {
    throw null;
  }

  public static void injectNetworkGroupProvider(GroupFragment instance, NetworkGroupProvider groupProvider) {
    instance.groupProvider = groupProvider;
  }

  public static void injectFieldConfigManager(GroupFragment instance,
      FieldConfigManager fieldConfigManager) {
    instance.fieldConfigManager = fieldConfigManager;
  }

  public static void injectLocalizationManager(GroupFragment instance,
      LocalizationManager localizationManager) {
    instance.localizationManager = localizationManager;
  }

  public static void injectFavoritesProvider(GroupFragment instance,
      FavoritesProvider favoritesProvider) {
    instance.favoritesProvider = favoritesProvider;
  }

  public static void injectAnalytics(GroupFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectFeatureEnablementInformation(GroupFragment instance,
      FeatureEnablementInformation featureEnablement) {
    instance.featureEnablement = featureEnablement;
  }

  public static void injectOnChatClickEventPublishSubject(GroupFragment instance,
      PublishSubject<OnChatClickEvent> chatClickSubject) {
    instance.chatClickSubject = chatClickSubject;
  }
}
