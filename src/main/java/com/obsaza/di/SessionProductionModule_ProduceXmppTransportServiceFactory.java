/*
 * Assembles the XMPP transport provider for the session from twelve asynchronously produced
 * inputs. collectDependencies combines their futures in a fixed order, and once all of them
 * succeed, callProducesMethod unpacks the resulting list by index and passes the values to the
 * XmppTransportProvider constructor, returning it as an already completed future. Several inputs
 * are typed as the concrete factories of sibling producers in this package, so this producer can
 * only finish after those factories have finished, including the network-bound signed-in person
 * lookup.
 */
package com.obsaza.di;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.ChatRosterProvider;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.PresenceProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.sdk.event.ChatServerConnectedEvent;
import com.obsaza.sdk.xmpp.HawkDataManager;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.sdk.xmpp.XmppTransportProvider;
import com.obsaza.util.FeatureEnablementInformation;

import dagger.producers.Producer;
import dagger.producers.internal.AbstractProducesMethodProducer;
import dagger.producers.internal.Producers;
import dagger.producers.monitoring.ProducerToken;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import javax.inject.Provider;

@SuppressWarnings({
  "RedundantTypeArguments",
  "unchecked",
  "rawtypes"
})
public final class SessionProductionModule_ProduceXmppTransportServiceFactory extends AbstractProducesMethodProducer {
  private final SessionProductionModule module;

  private final Producer<Context> context;

  // Comes from the realtime data manager factory, which itself waits on the signed-in person
  // factory, so this input is ready only after the profile request has answered.
  private final Producer<RealtimeDataManager> realtimeDataManager;

  private final Producer<AccountInfo> accountInfo;

  // Taken directly from the signed-in person factory, whose future completes only when the profile
  // network request succeeds; if that request fails, this producer fails too.
  private final Producer<SignedInPerson> signedInPerson;

  private final Producer<ChatPresenceDefinitionProvider> chatPresenceProvider;

  private final Producer<FeatureTogglesProvider> featureToggles;

  private final Producer<NetworkPersonProfileProvider> profileProvider;

  private final Producer<HawkDataManager> hawkDataManager;

  // A PublishSubject delivers only the events emitted after a subscriber attaches, and the
  // instance produced here is the one handed to the transport.
  private final Producer<PublishSubject<ChatServerConnectedEvent>> chatServerConnectedSubject;

  private final Producer<FeatureEnablementInformation> featureEnablement;

  private final Producer<PresenceProvider> presenceProvider;

  private final Producer<ChatRosterProvider> chatRosterProvider;

  private SessionProductionModule_ProduceXmppTransportServiceFactory(SessionProductionModule module,
      Provider executorProvider,
      Provider monitorProvider, Producer context,
      SessionProductionModule_ProduceRealtimeDataManagerFactory realtimeDataManager,
      Producer accountInfo,
      SessionProductionModule_ProduceSignedInPersonFactory signedInPerson,
      SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory chatPresenceProvider,
      SessionProductionModule_ProduceFeatureTogglesProviderFactory featureToggles,
      Producer profileProvider,
      SessionProductionModule_ProduceHawkDataManagerFactory hawkDataManager,
      SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory chatServerConnectedSubject,
      SessionProductionModule_ProduceFeatureEnablementInformationFactory featureEnablement,
      SessionProductionModule_ProducePresenceProviderFactory presenceProvider,
      SessionProductionModule_ProduceChatRosterProviderFactory chatRosterProvider) {
    // The token names this class, so production monitors can attribute timing and failures to this
    // particular producer.
    super(monitorProvider, ProducerToken.create(SessionProductionModule_ProduceXmppTransportServiceFactory.class), executorProvider);
    this.module = module;
    // Every input producer is wrapped so that cancelling this producer's wait leaves the upstream
    // work running for the other producers that share it.
    this.context = Producers.nonCancellationPropagatingViewOf(context);
    this.realtimeDataManager = Producers.nonCancellationPropagatingViewOf(realtimeDataManager);
    this.accountInfo = Producers.nonCancellationPropagatingViewOf(accountInfo);
    this.signedInPerson = Producers.nonCancellationPropagatingViewOf(signedInPerson);
    this.chatPresenceProvider = Producers.nonCancellationPropagatingViewOf(chatPresenceProvider);
    this.featureToggles = Producers.nonCancellationPropagatingViewOf(featureToggles);
    this.profileProvider = Producers.nonCancellationPropagatingViewOf(profileProvider);
    this.hawkDataManager = Producers.nonCancellationPropagatingViewOf(hawkDataManager);
    this.chatServerConnectedSubject = Producers.nonCancellationPropagatingViewOf(chatServerConnectedSubject);
    this.featureEnablement = Producers.nonCancellationPropagatingViewOf(featureEnablement);
    this.presenceProvider = Producers.nonCancellationPropagatingViewOf(presenceProvider);
    this.chatRosterProvider = Producers.nonCancellationPropagatingViewOf(chatRosterProvider);
  }

  // Forwards its arguments unchanged to the private constructor, which does the wrapping; the
  // argument order has to match the constructor's parameter order exactly.
  public static SessionProductionModule_ProduceXmppTransportServiceFactory create(SessionProductionModule module,
      Provider executorProvider, Provider monitorProvider, Producer context,
      SessionProductionModule_ProduceRealtimeDataManagerFactory realtimeDataManager,
      Producer accountInfo,
      SessionProductionModule_ProduceSignedInPersonFactory signedInPerson,
      SessionProductionModule_ProduceChatPresenceDefinitionProviderFactory chatPresenceProvider,
      SessionProductionModule_ProduceFeatureTogglesProviderFactory featureToggles,
      Producer profileProvider,
      SessionProductionModule_ProduceHawkDataManagerFactory hawkDataManager,
      SessionProductionModule_ProduceChatServerConnectedEventSubjectFactory chatServerConnectedSubject,
      SessionProductionModule_ProduceFeatureEnablementInformationFactory featureEnablement,
      SessionProductionModule_ProducePresenceProviderFactory presenceProvider,
      SessionProductionModule_ProduceChatRosterProviderFactory chatRosterProvider) {
    return new SessionProductionModule_ProduceXmppTransportServiceFactory(module, executorProvider, monitorProvider, context, realtimeDataManager, accountInfo, signedInPerson, chatPresenceProvider, featureToggles, profileProvider, hawkDataManager, chatServerConnectedSubject, featureEnablement, presenceProvider, chatRosterProvider);
  }

  @Override
  public final ListenableFuture callProducesMethod(Object composite) throws Exception {
    List list = (List) composite;
    // Indexes 0 through 11 mirror the argument order of allAsList in collectDependencies; adding,
    // removing or reordering an input there means every later index here must shift to match.
    Context appContext = (Context) list.get(0);
    RealtimeDataManager dataManager = (RealtimeDataManager) list.get(1);
    AccountInfo info = (AccountInfo) list.get(2);
    SignedInPerson person = (SignedInPerson) list.get(3);
    ChatPresenceDefinitionProvider presenceDefinitions = (ChatPresenceDefinitionProvider) list.get(4);
    FeatureTogglesProvider toggles = (FeatureTogglesProvider) list.get(5);
    NetworkPersonProfileProvider profiles = (NetworkPersonProfileProvider) list.get(6);
    HawkDataManager hawk = (HawkDataManager) list.get(7);
    PublishSubject subject = (PublishSubject) list.get(8);
    FeatureEnablementInformation information = (FeatureEnablementInformation) list.get(9);
    PresenceProvider presence = (PresenceProvider) list.get(10);
    ChatRosterProvider roster = (ChatRosterProvider) list.get(11);
    // The constructor's parameter order differs from the list order: the realtime data manager, at
    // list index 1, is passed fifth, after the presence definitions, so copying arguments in list
    // order would put values in the wrong parameters.
    return Futures.immediateFuture(new XmppTransportProvider(appContext, info, person, presenceDefinitions, dataManager, toggles, profiles,
        hawk, subject, presence, roster));
  }

  @Override
  protected final ListenableFuture<List<Object>> collectDependencies() {
    // allAsList fails as soon as any of the twelve inputs fails, so a single failed dependency,
    // for example the signed-in person request, prevents the transport from being built, and
    // callProducesMethod never runs.
    return Futures.allAsList(context.get(), realtimeDataManager.get(), accountInfo.get(), signedInPerson.get(), chatPresenceProvider.get(), featureToggles.get(), profileProvider.get(), hawkDataManager.get(), chatServerConnectedSubject.get(), featureEnablement.get(), presenceProvider.get(), chatRosterProvider.get());
  }
}
