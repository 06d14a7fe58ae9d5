/*
 * Dagger-style static setters that write the preferences, analytics and account info into
 * HelpFragment's package-visible fields, each overwriting one field. In no-account mode the
 * fragment never reads accountInfo.
 */
package com.obsaza.fragment;

import android.content.SharedPreferences;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.analytics.Analytics;

import dagger.MembersInjector;

public final class HelpFragment_MembersInjector implements MembersInjector {

  @Override
  public void injectMembers(Object instance) {
    throw null;
  }

  public static void injectSharedPreferences(HelpFragment instance, SharedPreferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAnalytics(HelpFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectAccountInfo(HelpFragment instance, AccountInfo accountInfo) {
    instance.accountInfo = accountInfo;
  }
}
