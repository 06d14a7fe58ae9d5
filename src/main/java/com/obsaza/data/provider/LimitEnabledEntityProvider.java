package com.obsaza.data.provider;

import android.content.Context;

import androidx.collection.LruCache;

import com.obsaza.OSApp;
import com.obsaza.R;
import com.obsaza.event.ApiRequestCompletedEvent;
import com.obsaza.event.EntitiesAvailableEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.model.FieldConfigBasedEntity;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity providers can extend this class to provide an automated mechanism
 * for the retrieval of entities asynchronously. All the provider needs to implement is
 * the process of loading the next set of entities (in a simpler server endpoint)
 * rather than implementing concrete retrieval of entities one by one using paging.
 */
public abstract class LimitEnabledEntityProvider<ExpectedResponseType extends LimitEnabledEntityProvider.BaseLimitEnabledEntityProviderResponse>
  extends EntityProvider {
  /**
   * Stays null until setNetworkRequestsCompletedEventPublishSubject is called. It must be set
   * before the pending queue first empties after a successful request.
   */
  private PublishSubject<NetworkRequestsCompletedEvent> networkRequestsCompletedSubject;
  // Page size used for requests
  private int pageLimit = 25;

  /**
   * Keyed by absolute position and holds at most 250 entities, which is ten pages of 25.
   */
  private LruCache<Integer, FieldConfigBasedEntity> entityCache;

  // Total count of entities, based on what the server says
  private int entityCount = 0;

  // List of the requests that have not been processed yet
  private ArrayList<RequestInfo> pendingRequests = new ArrayList<>();

  // Object used to synchronize access to pendingRequests
  private Object requestLock = new Object();

  // Observer used for the current fetch request, which has to be cancelled if no longer needed
  private ConsumerSingleObserver currentRequestObserver = null;

  // Notified whenever a page request succeeds or fails
  private PublishSubject<EntitiesAvailableEvent> entitiesAvailableSubject =
          PublishSubject.create();

  public LimitEnabledEntityProvider(Context context) {
    super(context);
    // The cast requires every subclass to be a NetworkGroupMemberProvider; any other subclass
    // fails with ClassCastException here.
    OSApp.getInstance().getDependencyInjector().getComponentModel().getProviderComponent().inject((NetworkGroupMemberProvider) this);

    // Initialize the cache
    entityCache = new LruCache<>(250);
  }

  /**
   * A null response means the request failed, and it clears both the count and the cache.
   */
  private void cacheResponse(final ExpectedResponseType response) {
    if (response != null) {
      if (response.getEntities() != null) {
        // A changed total count means cached positions may no longer match, so the whole cache is
        // dropped.
        if (entityCount != 0 && entityCount != response.getCount()) {
          // We have the new entity count on the first (limited) response
          // If the count changed, then all of the indices are new/different.
          // Reset the cache
          entityCount = 0;
          entityCache.evictAll();
        }

        entityCount = response.getCount();

        // The response's offset is the position of its first entity. Null entities in the list are
        // skipped and leave their position uncached.
        int startingIndex = response.getOffset();

        for (int i = 0; i < response.getEntities().size(); i += 1) {
          final FieldConfigBasedEntity model = (FieldConfigBasedEntity) response.getEntities().get(i);

          if (model != null) {
            entityCache.put(startingIndex + i, model);
          }
        }
      }

      // The page size can only shrink. With pageLimit 25 and a server limit of 20, later pages use
      // 20.
      if (pageLimit > response.getLimit()) {
        pageLimit = response.getLimit();
      }
    } else {
      // Reset the cache
      entityCount = 0;
      entityCache.evictAll();
    }
  }

  /**
   * The in-flight request stays in pendingRequests until it finishes, so it also counts as pending
   * here.
   */
  private synchronized void requestIfNotPending(int position) {
    // Check all requests
    for (RequestInfo requestInfo : pendingRequests) {
      // The range check includes the start and excludes the end. A request with start 25 and size
      // 25 covers positions 25 to 49.
      if (position >= requestInfo.start && position < requestInfo.start + requestInfo.size) {
        // The request is already pending, do not repeat it
        return;
      }
    }
    // No pending request matches this request, create it
    int start = position - (position % pageLimit);
    // Aligns the position to its page start; with pageLimit 25, position 37 requests start 25.
    enqueueRequest(start);
  }

  /**
   * Whenever a request is completed, this method is called to carry
   * out the following:
   * 1. Mark the request as being complete
   * 2. Start the process of handling the next request
   *
   * @param requestInfo the completed request
   */
  private void onRequestFinished(RequestInfo requestInfo) {
    // RequestInfo has no equals, so removal matches the exact instance.
    synchronized (requestLock) {
      // Remove the request from the pending request list
      pendingRequests.remove(requestInfo);

      // If the request observer still exists, dispose it
      if (currentRequestObserver != null) {
        DisposableHelper.dispose(this.currentRequestObserver);
      }

      currentRequestObserver = null;

      // The completion event is emitted only once the queue drains. A failed request never emits
      // it.
      if (pendingRequests.isEmpty()) {
        // If there is no pending requests on the queue, signal activity completed
        networkRequestsCompletedSubject.onNext(new NetworkRequestsCompletedEvent(this));

      } else {
        // If there are pending requests, handle the next request
        processNextRequest();
      }
    }
  }

  /**
   * At most one request is in flight. The head of the list is fetched but stays queued until
   * onRequestFinished removes it.
   */
  private void processNextRequest() {
    synchronized (requestLock) {
      if (currentRequestObserver == null && !pendingRequests.isEmpty()) {
        RequestInfo requestInfo = pendingRequests.get(0);
        // No request in fetching state, dequeue the first one
        Single<ExpectedResponseType> subject = fetchPage(requestInfo.size, requestInfo.start)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        ConsumerSingleObserver<ExpectedResponseType> observer =
                new ConsumerSingleObserver<>((response) -> onRequestSuccess(this, requestInfo, response),
                        (throwable) -> onRequestError(this));
        subject.subscribe(observer);
        // A non-null observer marks a fetch in progress, which blocks processNextRequest from
        // starting another one.
        currentRequestObserver = observer;
      }
    }
  }

  /**
   * One failure empties the cache and the count and drops every queued request. Only a new
   * getEntity miss or reset starts fetching again.
   */
  public static void onRequestError(LimitEnabledEntityProvider entityProvider) {
    entityProvider.cacheResponse(null);

    synchronized (entityProvider.requestLock) {
      entityProvider.currentRequestObserver = null;
      entityProvider.pendingRequests.clear();
    }

    // Notify the listeners that the request failed
    entityProvider.getEntitiesAvailableEventPublishSubject()
            .onNext((EntitiesAvailableEvent) ApiRequestCompletedEvent.createErrorEvent(R.string.server_error));
  }

  public static void onRequestSuccess(LimitEnabledEntityProvider entityProvider,
                           RequestInfo requestInfo, final BaseLimitEnabledEntityProviderResponse response) {
    // The response is cached before onPageLoaded so the subclass sees its entities through
    // getEntity. The success event follows onRequestFinished, which may already have started the
    // next fetch.
    entityProvider.cacheResponse(response);
    entityProvider.onPageLoaded(response);

    synchronized (entityProvider.requestLock) {
      entityProvider.onRequestFinished(requestInfo);
    }

    entityProvider.getEntitiesAvailableEventPublishSubject()
            .onNext((EntitiesAvailableEvent) ApiRequestCompletedEvent.createSuccessEvent());
  }

  /**
   * Compared by identity; see onRequestFinished.
   */
  static class RequestInfo {
    int start;
    int size;

    public RequestInfo() {}
  }

  protected abstract void onPageLoaded(final ExpectedResponseType response);

  /**
   * The argument order is size first, then start offset.
   */
  protected abstract Single<ExpectedResponseType> fetchPage(int size, int start);

  @Override
  public final FieldConfigBasedEntity getEntity(int position) {
    // On a miss this returns null and queues the page holding the position. Listeners hear through
    // entitiesAvailableSubject when it arrives.
    FieldConfigBasedEntity result = entityCache.get(position);

    if (result != null) {
      // This entity is already available. This means that we can pre-fetch the neighbouring
      // pages if we're close to the edge, to improve the scroll experience
      int pageStart = position - (position % pageLimit);

      // With pageLimit 25, position 30 has pageStart 25. Since 30 < 42.5, position 24 is
      // requested, which queues page start 0. Positions strictly between 32.5 and 42.5 pre-fetch
      // both neighbours.
      if (pageStart - 1 >= 0
              && // pre-load the previous page while in the first 70% of the current page
              position < (pageStart + (pageLimit * .7f)) &&
              entityCache.get(pageStart - 1) == null) {
        // Pre-load/request
        requestIfNotPending(pageStart - 1);
      }

      // The next page is requested only if it starts below the known total count.
      if (pageStart + pageLimit < entityCount &&
              // pre-load the next page while in the last 70% of the current page
              position > ((pageStart + pageLimit) - (pageLimit * .7f)) &&
              entityCache.get(pageStart + pageLimit) == null) {
        // Pre-load/request
        requestIfNotPending(pageStart + pageLimit);
      }

    } else {
      // No such entity in the cache. Fetch it
      requestIfNotPending(position);
    }

    return result;
  }

  @Override
  public PublishSubject<EntitiesAvailableEvent> getEntitiesAvailableEventPublishSubject() {
    return entitiesAvailableSubject;
  }

  @Override
  public int getEntityCount() {
    return entityCount;
  }

  // Schedule a request to load the page at a given position
  public final void enqueueRequest(int i) {
    // Captures the current pageLimit as the request size. A later setLimit does not resize queued
    // requests.
    synchronized (requestLock) {
      RequestInfo requestInfo = new RequestInfo();
      requestInfo.start = i;
      requestInfo.size = pageLimit;
      //Add this new request to be processed next, rather than added to the end.
      //Keep at most 10 pending requests by discarding the last ones.
      pendingRequests.add(0, requestInfo);
      // Newest requests go to the front, so the most recently viewed page loads first. The oldest
      // ones are trimmed from the tail, and this can drop the in-flight request's entry before it
      // finishes.
      while (pendingRequests.size() > 10) {
        pendingRequests.remove(pendingRequests.size() - 1);
      }
      processNextRequest();
    }
  }

  /**
   * Cancels the current and pending requests and starts over with a request
   * for the first page.
   */
  public final void reset() {
    // The cache and count are kept. They are cleared only when the next response reports a
    // different total or a request fails.
    synchronized (requestLock) {
      if (currentRequestObserver != null) {
        DisposableHelper.dispose(this.currentRequestObserver);
        this.currentRequestObserver = null;
      }

      pendingRequests.clear();
      enqueueRequest(0);
    }
  }

  /**
   * Overrides the default page size, which is 25.
   *
   * @param newLimit new page size, has to be more than 0
   */
  public void setLimit(final int newLimit) {
    // newLimit must be above 0; a 0 makes the position % pageLimit in getEntity and
    // requestIfNotPending throw ArithmeticException.
    this.pageLimit = newLimit;
  }

  /**
   * Must be set before requests complete; see the field declaration.
   */
  public void setNetworkRequestsCompletedEventPublishSubject(final PublishSubject<NetworkRequestsCompletedEvent> subject) {
    this.networkRequestsCompletedSubject = subject;
  }

  /**
   * getCount is the server's total, getOffset is the position of the first returned entity, and
   * getLimit is the page size the server applied.
   */
  public static abstract class BaseLimitEnabledEntityProviderResponse {
    public abstract int getCount();
    public abstract int getOffset();
    public abstract int getLimit();
    public abstract List<FieldConfigBasedEntity> getEntities();
  }
}
