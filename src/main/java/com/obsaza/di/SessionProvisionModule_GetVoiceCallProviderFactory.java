/*
 * Dagger factory that assembles a new DelegatingVoiceCallProvider on every get. It resolves the
 * outbound call preference provider, object mapper and request event subject from their providers.
 * It then builds a communicate-based and a native voice call provider, both given the module's
 * analytics, and passes all five to the delegating provider.
 */
package com.obsaza.di;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.OSApp;
import com.obsaza.data.provider.OutboundCallPreferenceProvider;
import com.obsaza.event.RequestUserOutboundCallPreferenceEvent;
import com.obsaza.util.CommunicateVoiceCallProvider;
import com.obsaza.util.DelegatingVoiceCallProvider;
import com.obsaza.util.NativeVoiceCallProvider;

import dagger.internal.Factory;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class SessionProvisionModule_GetVoiceCallProviderFactory implements Factory<DelegatingVoiceCallProvider> {
  private final SessionProvisionModule module;

  private final Provider<OutboundCallPreferenceProvider> outboundCallPreferenceProvider;

  private final Provider<ObjectMapper> objectMapper;

  private final Provider<PublishSubject<RequestUserOutboundCallPreferenceEvent>> requestSubjectProvider;

  public SessionProvisionModule_GetVoiceCallProviderFactory(SessionProvisionModule module,
      Provider<OutboundCallPreferenceProvider> outboundCallPreferenceProvider,
      Provider<ObjectMapper> objectMapper,
      Provider<PublishSubject<RequestUserOutboundCallPreferenceEvent>> requestSubjectProvider) {
    this.module = module;
    this.outboundCallPreferenceProvider = outboundCallPreferenceProvider;
    this.objectMapper = objectMapper;
    this.requestSubjectProvider = requestSubjectProvider;
  }

  @Override
  public DelegatingVoiceCallProvider get() {
    // Dependencies are resolved at get time, not in the constructor, so building the factory
    // creates none of them.
    OutboundCallPreferenceProvider provider = outboundCallPreferenceProvider.get();
    ObjectMapper mapper = objectMapper.get();
    PublishSubject<RequestUserOutboundCallPreferenceEvent> subject = requestSubjectProvider.get();
    // The application context, not an activity context, goes to the communicate provider, so the
    // app instance must exist when get runs.
    return new DelegatingVoiceCallProvider(provider,
        new CommunicateVoiceCallProvider(OSApp.getInstance().getApplicationContext(), module.getAnalytics()),
        new NativeVoiceCallProvider(module.getAnalytics()), mapper, subject);
  }
}
