/*
 * Loads the people adjacent to one user from the network and republishes them as two streams of
 * person lists: siblings and direct reports. loadAdjacents announces a request on the shared
 * in-progress subject. It then wraps the helper's Single so that a success feeds publishAdjacents
 * and any ending feeds notifyRequestsCompleted, and returns the result as a Completable observed
 * on the main thread. The two BehaviorSubjects hold the latest lists, so views that subscribe
 * after a load still receive them through the getters.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.R;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;
import com.obsaza.model.PersonInterface;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.completable.CompletableFromSingle;
import io.reactivex.Completable;
import io.reactivex.internal.operators.single.SingleDoFinally;
import io.reactivex.internal.operators.single.SingleDoOnError;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.UUID;

public class NetworkAdjacentsProvider extends AdjacentsProvider {

	private final NetworkHelper networkHelper;
	private final PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject;
	private final PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject;
	private final RxApiRequest.Factory rxApiRequestFactory;

	/**
	 * BehaviorSubject replays its latest list to each new subscriber; both subjects hold no value
	 * until the first successful load.
	 */
	private final BehaviorSubject<List<PersonInterface>> siblingSubject = BehaviorSubject.create();
	private final BehaviorSubject<List<PersonInterface>> directReportsSubject = BehaviorSubject.create();

	public NetworkAdjacentsProvider(Context context,
									NetworkHelper networkHelper,
									RxApiRequest.Factory rxApiRequestFactory,
									PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject,
									PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject) {
		super(context);
		this.networkHelper = networkHelper;
		this.rxApiRequestFactory = rxApiRequestFactory;
		this.requestInProgressSubject = requestInProgressSubject;
		this.requestsCompletedSubject = requestsCompletedSubject;
	}

	public final Completable loadAdjacents(UUID uuidForUser) {
		// The in-progress event is sent as soon as this method is called, before anything
		// subscribes; the matching completed event comes from doFinally once the built chain ends.
		NetworkRequestInProgressEvent requestInProgressEvent = new NetworkRequestInProgressEvent(
				getContext().getString(R.string.loading_adjacents));
		requestInProgressSubject.onNext(requestInProgressEvent);

		Single<NetworkHelper.AdjacentsResponse> networkRequest =
				networkHelper.performAdjacentsRequest(uuidForUser);

		Single<NetworkHelper.AdjacentsResponse> observedRequest =
				rxApiRequestFactory.executeSingle(networkRequest).observeOn(AndroidSchedulers.mainThread());

		// Runs on the main thread because of the observeOn above, so both subjects receive their
		// lists there.
		SingleDoOnSuccess<NetworkHelper.AdjacentsResponse> successRequest =
				new SingleDoOnSuccess<NetworkHelper.AdjacentsResponse>(observedRequest,
						adjacentsResponse -> publishAdjacents(this, adjacentsResponse)
				);

		SingleDoOnError<NetworkHelper.AdjacentsResponse> errorRequest =
				new SingleDoOnError<NetworkHelper.AdjacentsResponse>(successRequest,
						throwable -> {
							// the error itself is still passed on to the subscriber
						}
				);

		SingleDoFinally<NetworkHelper.AdjacentsResponse> finallyRequest =
				new SingleDoFinally<NetworkHelper.AdjacentsResponse>(errorRequest,
						// Runs on success, error or disposal.
						() -> notifyRequestsCompleted(this)
				);

		// CompletableFromSingle drops the response value and forwards only completion or the
		// error, so callers get the data through the subjects rather than from this result.
		return new CompletableFromSingle<>(finallyRequest)
				.observeOn(AndroidSchedulers.mainThread());
	}

	/**
	 * The provider is the event source that listeners see.
	 */
	static void notifyRequestsCompleted(NetworkAdjacentsProvider provider) {
		NetworkRequestsCompletedEvent requestsCompletedEvent = new NetworkRequestsCompletedEvent(provider);
		provider.requestsCompletedSubject.onNext(requestsCompletedEvent);
	}

	/**
	 * Hands a successful response to both subjects.
	 */
	static void publishAdjacents(NetworkAdjacentsProvider provider, NetworkHelper.AdjacentsResponse adjacentsResponse) {
		// Siblings are emitted before direct reports, so an observer of both sees the sibling list
		// change first.
		List<PersonInterface> siblings = adjacentsResponse.getSiblings();
		provider.siblingSubject.onNext(siblings);
		provider.directReportsSubject.onNext(adjacentsResponse.getDirectReports());
	}

	@Override
	public BehaviorSubject<List<PersonInterface>> getSiblingSubject() {
		return siblingSubject;
	}

	@Override
	public BehaviorSubject<List<PersonInterface>> getDirectReportsSubject() {
		return directReportsSubject;
	}

}
