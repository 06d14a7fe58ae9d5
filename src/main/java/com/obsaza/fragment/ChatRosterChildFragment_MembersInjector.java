/*
 * Static setters assign ChatRosterChildFragment's analytics and lifecycleSubject fields, so every
 * roster subclass shares this base-class injection. Each setter overwrites its field
 * unconditionally.
 */
package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.event.ChatRosterListActionModeLifecycleEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.BehaviorSubject;

public final class ChatRosterChildFragment_MembersInjector implements MembersInjector<ChatRosterChildFragment> {
  public static void injectAnalytics(ChatRosterChildFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectChatRosterListActionModeLifecycleEventSubject(ChatRosterChildFragment instance,
      BehaviorSubject<ChatRosterListActionModeLifecycleEvent> lifecycleSubject) {
    instance.lifecycleSubject = lifecycleSubject;
  }

  @Override
  public final void injectMembers(ChatRosterChildFragment instance) {
    throw null;
  }
}
