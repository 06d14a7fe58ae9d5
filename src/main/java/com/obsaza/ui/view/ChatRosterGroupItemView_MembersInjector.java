/*
 * Sets the four injected fields of a ChatRosterGroupItemView directly, with one static method per
 * field. This works because those fields are package-private and this class is in the same
 * package.
 */
package com.obsaza.ui.view;

import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.event.ChatRosterListActionModeItemCheckedStateChangedEvent;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;
import com.obsaza.feature.badges.BadgesRepository;

import dagger.MembersInjector;

import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public final class ChatRosterGroupItemView_MembersInjector implements MembersInjector<ChatRosterGroupItemView> {

  /**
   * Each inject method overwrites its field with the value given, null included, and does nothing
   * else.
   */
  public static void injectThemeProvider(ChatRosterGroupItemView instance, ThemeProvider themeProvider) {
    instance.themeProvider = themeProvider;
  }

  public static void injectBadgesRepository(ChatRosterGroupItemView instance,
      BadgesRepository badgesRepository) {
    instance.badgesRepository = badgesRepository;
  }

  /**
   * The view subscribes to this subject on attach, so rows given the same instance all see the
   * same lifecycle events.
   */
  public static void injectChatRosterListActionModeLifecycleEventSubject(ChatRosterGroupItemView instance,
      BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleEventSubject) {
    instance.lifecycleEventSubject = lifecycleEventSubject;
  }

  public static void injectChatRosterListActionModeItemCheckedStateChangedEventPublishSubject(ChatRosterGroupItemView instance,
      PublishSubject<ChatRosterListActionModeItemCheckedStateChangedEvent> checkedStateEventSubject) {
    instance.checkedStateEventSubject = checkedStateEventSubject;
  }

  @Override
  public final void injectMembers(ChatRosterGroupItemView instance) {
    throw null;
  }
}
