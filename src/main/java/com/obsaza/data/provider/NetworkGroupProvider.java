/*
 * Loads single groups from the network and caches them, looked up either by guid or by an id read
 * from a jid. Both load paths wrap the helper's request with the request factory, store a
 * successful result through indexGroup, and post in-progress and completed events on the shared
 * subjects. guidsByMongoId links the jid's id to a group guid and groupsByGuid holds the group
 * itself, so a jid lookup passes through both maps.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.R;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.model.Group;
import com.obsaza.sdk.xmpp.JidReader;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleDoFinally;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.UUID;

public class NetworkGroupProvider extends GroupProvider
{
    private final NetworkHelper networkHelper;
    /**
     * Keys are ids read from jids and values are group guids; both maps are raw HashMaps, so
     * values are cast when read.
     */
    private final HashMap guidsByMongoId = new HashMap();
    private final HashMap groupsByGuid = new HashMap();
    private final PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject;
    private final PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject;

    private final JidReader jidReader;
    private final RxApiRequest.Factory rxApiRequestFactory;

    public NetworkGroupProvider(Context context, NetworkHelper networkHelper, RxApiRequest.Factory rxApiRequestFactory,
                                JidReader jidReader, PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject,
                                PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject)
    {
        super(context);
        this.networkHelper = networkHelper;
        this.rxApiRequestFactory = rxApiRequestFactory;
        this.jidReader = jidReader;
        this.requestInProgressSubject = requestInProgressSubject;
        this.requestsCompletedSubject = requestsCompletedSubject;
    }

    @Override
    protected final Single<Group> loadGroup(final UUID groupGuid, boolean shouldForceFetch)
    {
        // Without a forced fetch, only a cached group that is a full group is returned, and a
        // partial one is fetched again.
        if (!shouldForceFetch)
        {
            Group existingGroup = (Group) groupsByGuid.get(groupGuid);
            if (existingGroup != null && existingGroup.isFullGroup())
            {
                // A cache hit posts neither an in-progress nor a completed event.
                return Single.just(existingGroup);
            }
        }

        // In this path the in-progress event is sent when loadGroup is called, whereas
        // loadGroupByJid sends it on subscribe.
        NetworkRequestInProgressEvent requestInProgressEvent = new NetworkRequestInProgressEvent(
                getContext().getString(R.string.loading_group));
        requestInProgressSubject.onNext(requestInProgressEvent);

        Single<Group> networkRequest = rxApiRequestFactory.executeSingle(
                networkHelper.performPublicApiGetGroup(groupGuid)
        );

        SingleDoOnSuccess<Group> indexedRequest =
                new SingleDoOnSuccess<Group>(networkRequest, group -> indexGroup(group));

        // doFinally posts the completed event on success, error or disposal, after indexGroup has
        // already run for a success.
        return new SingleDoFinally<Group>(indexedRequest, () -> {
            NetworkRequestsCompletedEvent requestsCompletedEvent = new NetworkRequestsCompletedEvent(this);
            requestsCompletedSubject.onNext(requestsCompletedEvent);
        });
    }

    @Override
    protected final Single<Group> loadGroupByJid(String jid, boolean shouldForceFetch)
    {
        String mongoId = jidReader.getIdFromJid(jid);

        UUID groupGuid = (UUID) guidsByMongoId.get(mongoId);
        if (groupGuid != null)
        {
            Group existingGroup = (Group) groupsByGuid.get(groupGuid);
            // A cached group is reused unless a forced fetch finds only a partial group; in that
            // case the mapping is removed and the group is fetched again by its jid id.
            if (existingGroup != null && (!shouldForceFetch || existingGroup.isFullGroup()))
            {
                return Single.just(existingGroup);
            }
            else
            {
                guidsByMongoId.remove(mongoId);
            }
        }

        Single<Group> networkRequest =
                networkHelper.performPublicApiGetGroupByMongoId(mongoId);

        Single<Group> executedRequest = rxApiRequestFactory.executeSingle(networkRequest);

        SingleDoOnSuccess<Group> indexedRequest =
                new SingleDoOnSuccess<Group>(executedRequest, group -> indexGroup(group));

        SingleDoOnSubscribe<Group> subscribedRequest =
                new SingleDoOnSubscribe<Group>(indexedRequest, disposable -> {
                    NetworkRequestInProgressEvent requestInProgressEvent = new NetworkRequestInProgressEvent(
                            getContext().getString(R.string.loading_group));
                    requestInProgressSubject.onNext(requestInProgressEvent);
                });

        return new SingleDoFinally<Group>(subscribedRequest, () -> {
            NetworkRequestsCompletedEvent requestsCompletedEvent = new NetworkRequestsCompletedEvent(this);
            requestsCompletedSubject.onNext(requestsCompletedEvent);
        });
    }

    final void indexGroup(Group group)
    {
        // Later results for the same ids overwrite earlier entries, so both maps hold the latest
        // group fetched.
        guidsByMongoId.put(group.getMongoId(), group.getGuid());
        groupsByGuid.put(group.getGuid(), group);
    }
}
