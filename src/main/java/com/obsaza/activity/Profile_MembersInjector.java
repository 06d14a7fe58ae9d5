package com.obsaza.activity;

import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.NetworkHelper;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.sdk.xmpp.JidUtils;
import com.ralrito.obsaza.android.session.domain.AccountInfo;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

/**
 * Profile's own members; the component sets OSActivity's members first, then these.
 */
public final class Profile_MembersInjector implements MembersInjector<Profile> {

    @Override
    public void injectMembers(Profile instance) {
        throw new UnsupportedOperationException("Profile is injected through the component's static inject calls");
    }

    public static void injectNetworkHelper(Profile instance, NetworkHelper networkHelper) {
        instance.networkHelper = networkHelper;
    }

    public static void injectAccountInfo(Profile instance, AccountInfo accountInfo) {
        instance.accountInfo = accountInfo;
    }

    public static void injectRxApiRequestFactory(Profile instance, RxApiRequest.Factory rxApiRequestFactory) {
        instance.rxApiRequestFactory = rxApiRequestFactory;
    }

    public static void injectJidUtils(Profile instance, JidUtils jidUtils) {
        instance.jidUtils = jidUtils;
    }

    public static void injectFieldConfigBasedEntityClickEventPublishSubject(Profile instance,
        PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject) {
        instance.entityClickSubject = entityClickSubject;
    }
}
