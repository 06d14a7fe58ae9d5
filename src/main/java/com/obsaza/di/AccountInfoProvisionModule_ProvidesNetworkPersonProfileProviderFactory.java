package com.obsaza.di;

import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.sdk.xmpp.JidReader;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

public final class AccountInfoProvisionModule_ProvidesNetworkPersonProfileProviderFactory implements Factory<NetworkPersonProfileProvider> {
  private final AccountInfoProvisionModule module;
  private final Provider<NetworkHelper> networkHelperProvider;
  private final Provider<RxApiRequest.Factory> requestFactoryProvider;
  private final Provider<JidReader> jidReaderProvider;
  private final Provider<PublishSubject<NetworkRequestInProgressEvent>> networkRequestInProgressEventPublishSubjectProvider;
  private final Provider<PublishSubject<NetworkRequestsCompletedEvent>> networkRequestCompletedEventPublishSubjectProvider;

  public AccountInfoProvisionModule_ProvidesNetworkPersonProfileProviderFactory(
      AccountInfoProvisionModule module, Provider<NetworkHelper> networkHelperProvider,
      Provider<RxApiRequest.Factory> requestFactoryProvider, Provider<JidReader> jidReaderProvider,
      Provider<PublishSubject<NetworkRequestInProgressEvent>> networkRequestInProgressEventPublishSubjectProvider,
      Provider<PublishSubject<NetworkRequestsCompletedEvent>> networkRequestCompletedEventPublishSubjectProvider) {
    this.module = module;
    this.networkHelperProvider = networkHelperProvider;
    this.requestFactoryProvider = requestFactoryProvider;
    this.jidReaderProvider = jidReaderProvider;
    this.networkRequestInProgressEventPublishSubjectProvider = networkRequestInProgressEventPublishSubjectProvider;
    this.networkRequestCompletedEventPublishSubjectProvider = networkRequestCompletedEventPublishSubjectProvider;
  }

  /**
   * Each get asks the module for a new provider over the current values of the five inputs.
   */
  @Override
  public NetworkPersonProfileProvider get() {
    NetworkPersonProfileProvider provider = module.createNetworkPersonProfileProvider(
        networkHelperProvider.get(), requestFactoryProvider.get(), jidReaderProvider.get(),
        networkRequestInProgressEventPublishSubjectProvider.get(),
        networkRequestCompletedEventPublishSubjectProvider.get());
    Preconditions.checkNotNullFromProvides(provider);
    return provider;
  }
}
