/*
 * Keeps the user's favorite groups, loaded from the network in batches and kept sorted by name.
 * Each favorites-refreshed event from FavoritesProvider calls refreshGroups, which clears the
 * loaded state, queues the favorite group ids as UUIDs and starts requestBulkGroups. Each
 * successful batch removes its ids from the queue, merges and re-sorts groupEntities, starts the
 * next batch and posts an EntitiesAvailableEvent. List views read the results through getEntity
 * and getEntityCount, and every subscription sits in one CompositeDisposable that onRelease
 * clears.
 */
package com.obsaza.data.provider;

import android.content.Context;
import android.util.Log;

import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.di.DependencyInjector;
import com.obsaza.event.ApiRequestCompletedEvent;
import com.obsaza.event.EntitiesAvailableEvent;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.model.Group;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleDoFinally;
import io.reactivex.internal.operators.single.SingleDoOnSubscribe;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public class NetworkFavoritesGroupsProvider extends EntityProvider
        implements DependencyInjector.ReleaseableComponent
{

    private final NetworkHelper networkHelper;
    /**
     * Ids still waiting to be fetched; a batch's ids leave this queue only after that batch
     * succeeds.
     */
    private LinkedList pendingGroupIds;
    /**
     * The batch most recently sent; its object identity, not its contents, marks which response is
     * current.
     */
    private List requestedGroupIds;
    private ArrayList groupEntities;
    private Comparator<Group> comparator;
    private final PublishSubject<EntitiesAvailableEvent> entitiesAvailableSubject;
    private final PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject;
    private final PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject;
    private final FavoritesProvider favoritesProvider;
    CompositeDisposable disposables;

    public NetworkFavoritesGroupsProvider(Context context, NetworkHelper networkHelper,
                                          FavoritesProvider favoritesProvider,
                                          PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject,
                                          PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject)
    {
        super(context);
        // Orders groups by name ignoring case, so for example "beta" sorts after "Alpha".
        comparator = (first, second) -> first.getName().compareToIgnoreCase(second.getName());
        disposables = new CompositeDisposable();
        entitiesAvailableSubject = PublishSubject.create();
        OSApp.getInstance().getDependencyInjector().registerReleaseable(this);

        this.networkHelper = networkHelper;
        pendingGroupIds = new LinkedList();
        requestedGroupIds = new ArrayList();
        groupEntities = new ArrayList();
        this.favoritesProvider = favoritesProvider;
        this.requestInProgressSubject = requestInProgressSubject;
        this.requestsCompletedSubject = requestsCompletedSubject;
        // Subscribed last, after every field it uses is set, since each refreshed event runs
        // refreshGroups against these lists.
        disposables.add(favoritesProvider.getFavoritesRefreshedEventPublishSubject().subscribe(event -> refreshGroups()));
    }

    @Override
    public final FieldConfigBasedEntity getEntity(int position)
    {
        // Returns null when nothing is loaded; otherwise position must lie in 0 to
        // getEntityCount() - 1, or ArrayList.get throws.
        if (!(groupEntities == null || groupEntities.isEmpty()))
        {
            return (FieldConfigBasedEntity) groupEntities.get(position);
        }
        return null;
    }

    @Override
    public int getEntityCount()
    {
        return groupEntities != null ? groupEntities.size() : 0;
    }

    public final void refreshGroups()
    {
        pendingGroupIds.clear();
        groupEntities.clear();
        // A new list object rather than a clear(), so any batch still in flight no longer matches
        // requestedGroupIds and its response is dropped.
        requestedGroupIds = new ArrayList();
        Set<String> groupGuidsSet = favoritesProvider.getGroupIds();
        if (!groupGuidsSet.isEmpty())
        {
            // Null and empty ids are filtered out before UUID.fromString, which throws
            // IllegalArgumentException on any other string it cannot parse.
            pendingGroupIds.addAll(groupGuidsSet.stream()
                    .filter(groupId -> groupId != null && !groupId.isEmpty())
                    .map(UUID::fromString)
                    .collect(Collectors.toList()));
        }
        // With no favorite groups the queue is empty, so nothing is requested and no
        // EntitiesAvailableEvent follows the cleared list.
        requestBulkGroups();
    }

    private void requestBulkGroups()
    {
        if (!pendingGroupIds.isEmpty())
        {
            // the next batch of at most 50 groups that are still pending
            requestedGroupIds = (List) pendingGroupIds
                    .stream()
                    .limit(50L)
                    .collect(Collectors.toList());
            // Captured so the response handler can compare it with requestedGroupIds later. For
            // example, 120 pending ids go out as batches of 50, 50 and 20, each started from the
            // previous batch's success.
            final List batch = requestedGroupIds;
            Single<NetworkHelper.BulkGroupsResponse> networkRequest =
                    networkHelper.performPublicApiBulkGroupsRequest(requestedGroupIds);

            // The in-progress event is sent on subscribe, so it fires only when this request
            // actually starts.
            SingleDoOnSubscribe<NetworkHelper.BulkGroupsResponse> subscribedRequest =
                    new SingleDoOnSubscribe<NetworkHelper.BulkGroupsResponse>(networkRequest, disposable -> {
                        NetworkRequestInProgressEvent requestInProgressEvent = new NetworkRequestInProgressEvent(
                                getContext().getString(R.string.loading_favorites));
                        requestInProgressSubject.onNext(requestInProgressEvent);
                    });

            // doFinally sends the completed event on success, error or disposal; observeOn then
            // delivers the result to the main thread, where the lists are changed.
            Single<NetworkHelper.BulkGroupsResponse> observedRequest =
                    new SingleDoFinally<NetworkHelper.BulkGroupsResponse>(subscribedRequest,
                            () -> notifyRequestsCompleted(NetworkFavoritesGroupsProvider.this))
                            .observeOn(AndroidSchedulers.mainThread());

            ConsumerSingleObserver<NetworkHelper.BulkGroupsResponse> observer =
                    new ConsumerSingleObserver<NetworkHelper.BulkGroupsResponse>(
                            response -> {
                                // A batch that a refresh has replaced since is dropped, or its
                                // groups would be listed twice.
                                if (batch != requestedGroupIds) return;
                                // Removal goes by UUID equality, so each of the batch's ids leaves
                                // the queue wherever it sits.
                                for (Object groupId : requestedGroupIds)
                                {
                                    pendingGroupIds.remove(groupId);
                                }
                                groupEntities.addAll(response.getEntities());
                                Collections.sort(groupEntities, comparator);
                                // The next batch is started before this batch's event is posted,
                                // and its subscription is added to disposables too.
                                if (!pendingGroupIds.isEmpty())
                                {
                                    requestBulkGroups();
                                }
                                // One event is posted per successful batch, so listeners may see
                                // the list grow in steps.
                                EntitiesAvailableEvent event = (EntitiesAvailableEvent) ApiRequestCompletedEvent.createSuccessEvent();
                                entitiesAvailableSubject.onNext(event);
                            },
                            throwable -> {
                                // On failure the batch's ids stay pending and no further batch is
                                // requested; groups loaded by earlier batches remain in the list.
                                Log.e("NetworkFavoritesGroupsProvider", "Failed to get bulk groups", throwable);
                                EntitiesAvailableEvent event = (EntitiesAvailableEvent) ApiRequestCompletedEvent
                                        .createErrorEvent(R.string.server_error);
                                entitiesAvailableSubject.onNext(event);
                            }
                    );
            observedRequest.subscribe(observer);
            // Added so onRelease can dispose a request that is still in flight.
            disposables.add(observer);
        }
    }

    /**
     * The provider is the event source that listeners see.
     */
    static void notifyRequestsCompleted(NetworkFavoritesGroupsProvider provider)
    {
        NetworkRequestsCompletedEvent requestsCompletedEvent = new NetworkRequestsCompletedEvent(provider);
        provider.requestsCompletedSubject.onNext(requestsCompletedEvent);
    }

    @Override
    public PublishSubject<EntitiesAvailableEvent> getEntitiesAvailableEventPublishSubject()
    {
        return entitiesAvailableSubject;
    }

    @Override
    public final void onRelease()
    {
        // clear() disposes every held subscription, including the favorites subscription, but
        // leaves the container usable for later batches.
        disposables.clear();
    }
}
