/*
 * Gives OutboundCallPreferenceActivity its OutboundCallPreferenceProvider by assigning it straight
 * into the activity's package-private provider field. injectMembers first casts its input to
 * OutboundCallPreferenceActivity.
 */
package com.obsaza.activity;

import com.obsaza.data.provider.OutboundCallPreferenceProvider;

import dagger.MembersInjector;

public final class OutboundCallPreferenceActivity_MembersInjector implements MembersInjector {
  public static void injectOutboundCallPreferenceProvider(OutboundCallPreferenceActivity targets,
      OutboundCallPreferenceProvider outboundCallPreferenceProvider) {
    targets.provider = outboundCallPreferenceProvider;
  }

  @Override
  public final void injectMembers(Object input) {
    OutboundCallPreferenceActivity targets = (OutboundCallPreferenceActivity) input;
    throw null;
  }
}
