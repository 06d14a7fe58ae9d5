/*
 * Holds the context, the account and an unbounded logout implementation for one account, and turns
 * them into injectable objects. These are the account itself, the network and conversation event
 * subjects, the image pipeline, a logout provider and a person-profile provider. The stored fields
 * are returned or passed through as they are. Subjects and logout providers are created anew on
 * each call, so any sharing depends on how the component caches them.
 */
package com.obsaza.di;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.event.ConversationModifiedEvent;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.sdk.xmpp.JidReader;
import com.obsaza.ui.image.FrescoManager;
import com.obsaza.util.BoundedLogoutProviderImpl;
import com.obsaza.util.LogoutProvider;
import com.obsaza.util.UnboundedLogoutProviderImpl;

import io.reactivex.subjects.PublishSubject;

public class AccountInfoProvisionModule {

    private final Context context;
    private final AccountInfo accountInfo;
    /**
     * This object is never handed out directly; getLogoutProvider hands out
     * BoundedLogoutProviderImpl wrappers around it.
     */
    private final UnboundedLogoutProviderImpl logoutProviderImpl;

    public AccountInfoProvisionModule( Context context, AccountInfo accountInfo,
                                       UnboundedLogoutProviderImpl logoutProviderImpl ) {
        this.context = context;
        this.accountInfo = accountInfo;
        this.logoutProviderImpl = logoutProviderImpl;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public PublishSubject<ConversationModifiedEvent> getConversationModifiedEventSubject() {
        return PublishSubject.create();
    }

    public ImagePipeline getImagePipeline() {
        // Returns the pipeline held by FrescoManager's singleton, so this module does not create
        // its own pipeline.
        return FrescoManager.INSTANCE.getImagePipeline();
    }

    public LogoutProvider getLogoutProvider() {
        // Returns a new wrapper on each call, and every wrapper wraps the same unbounded
        // implementation held by this module.
        return new BoundedLogoutProviderImpl( logoutProviderImpl );
    }

    public PublishSubject<NetworkRequestInProgressEvent> getNetworkRequestInProgressEventSubject() {
        return PublishSubject.create();
    }

    public PublishSubject<NetworkRequestsCompletedEvent> getNetworkRequestsCompletedEventSubject() {
        return PublishSubject.create();
    }

    /**
     * Combines the module's stored context with collaborators passed in by the caller; the
     * provider gets whichever subject instances the component supplies, not new ones made here.
     */
    public final NetworkPersonProfileProvider createNetworkPersonProfileProvider(
            NetworkHelper networkHelper, RxApiRequest.Factory requestFactory, JidReader jidReader,
            PublishSubject<NetworkRequestInProgressEvent> networkRequestInProgressEventPublishSubject,
            PublishSubject<NetworkRequestsCompletedEvent> networkRequestCompletedEventPublishSubject ) {
        return new NetworkPersonProfileProvider(
                context,
                networkHelper,
                requestFactory,
                jidReader,
                networkRequestInProgressEventPublishSubject,
                networkRequestCompletedEventPublishSubject
        );
    }

}
