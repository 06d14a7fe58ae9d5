package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.domain.interactor.ChatRosterUnreadCountByTypeInteractor;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.sdk.ChatProvider;

import dagger.MembersInjector;

/**
 * Assigns ChatRosterFragment's fields directly, so they must stay package-private in
 * ChatRosterFragment. All of them are read once the fragment starts.
 */
public final class ChatRosterFragment_MembersInjector implements MembersInjector<ChatRosterFragment> {
  public static void injectThemeProvider(ChatRosterFragment instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  public static void injectChatProvider(ChatRosterFragment instance, ChatProvider chatProvider) {
    instance.chatProvider = chatProvider;
  }

  public static void injectBadgesRepository(ChatRosterFragment instance,
      BadgesRepository badgesRepository) {
    instance.badgesRepository = badgesRepository;
  }

  public static void injectChatRosterUnreadCountByTypeInteractor(ChatRosterFragment instance,
      ChatRosterUnreadCountByTypeInteractor chatRosterUnreadCountByTypeInteractor) {
    instance.chatRosterUnreadCountByTypeInteractor = chatRosterUnreadCountByTypeInteractor;
  }

  public static void injectAnalytics(ChatRosterFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  @Override
  public final void injectMembers(ChatRosterFragment instance) {
    throw null;
  }
}
