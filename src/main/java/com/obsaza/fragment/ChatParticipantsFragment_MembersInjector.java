/*
 * Static methods write dependencies into ChatParticipantsFragment's package-visible fields, one
 * field per method, so a Dagger component can fill them without reflection. Each method only
 * assigns the value it receives. None checks for null or for an earlier value, so calling a method
 * again replaces that dependency.
 */
package com.obsaza.fragment;

import com.obsaza.adapter.ChatParticipantsAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.service.geolocation.IGeolocationModel;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.LocalizationManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class ChatParticipantsFragment_MembersInjector implements MembersInjector<ChatParticipantsFragment> {
  public static void injectAnalytics(ChatParticipantsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectBitmapManager(ChatParticipantsFragment instance,
      BitmapManager bitmapManager) {
    instance.bitmapManager = bitmapManager;
  }

  /**
   * Stores a MembersInjector for ChatParticipantsAdapter in the fragment's adapterInjector field,
   * rather than an adapter instance.
   */
  public static void injectChatParticipantsAdapterMembersInjector(ChatParticipantsFragment instance,
      MembersInjector<ChatParticipantsAdapter> adapterMembersInjector) {
    instance.adapterInjector = adapterMembersInjector;
  }

  /**
   * The subject is stored as given. A PublishSubject hands a subscriber only the events emitted
   * after it subscribes, so a late subscriber misses earlier clicks.
   */
  public static void injectFieldConfigBasedEntityClickEventPublishSubject(ChatParticipantsFragment instance,
      PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject) {
    instance.clickSubject = entityClickSubject;
  }

  public static void injectGeolocationModel(ChatParticipantsFragment instance,
      IGeolocationModel geolocationModel) {
    instance.geolocationModel = geolocationModel;
  }

  public static void injectNetworkGroupProvider(ChatParticipantsFragment instance,
      NetworkGroupProvider networkGroupProvider) {
    instance.networkGroupProvider = networkGroupProvider;
  }

  public static void injectLocalizationManager(ChatParticipantsFragment instance,
      LocalizationManager localizationManager) {
    // The target field is named localization, not localizationManager.
    instance.localization = localizationManager;
  }

  @Override
  public final void injectMembers(ChatParticipantsFragment instance) {
    throw null;
  }
}
