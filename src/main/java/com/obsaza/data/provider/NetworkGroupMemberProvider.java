/*
 * Pages through the members of one group over the network for a provider that loads entities a
 * page at a time. setGroupId chooses the group and resets the paging. Each fetchPage call posts an
 * in-progress event and asks the helper for a page, and onPageLoaded posts the matching completed
 * event with this provider as its source.
 */
package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.R;
import com.obsaza.event.NetworkRequestInProgressEvent;
import com.obsaza.event.NetworkRequestsCompletedEvent;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

public class NetworkGroupMemberProvider extends LimitEnabledEntityProvider
{
	private final NetworkHelper networkHelper;
	private UUID groupId;
	private final PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject;
	private final PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject;

	public NetworkGroupMemberProvider(Context context,
	                                  NetworkHelper networkHelper,
	                                  PublishSubject<NetworkRequestInProgressEvent> requestInProgressSubject,
	                                  PublishSubject<NetworkRequestsCompletedEvent> requestsCompletedSubject
	)
	{
		super(context);
		this.networkHelper = networkHelper;
		this.requestInProgressSubject = requestInProgressSubject;
		this.requestsCompletedSubject = requestsCompletedSubject;
	}

	@Override
	protected final Single<NetworkHelper.GroupMembersResponse> fetchPage(int pageSize, int offset)
	{
		NetworkRequestInProgressEvent requestInProgressEvent = new NetworkRequestInProgressEvent(
				getContext().getString(R.string.loading_people));

		requestInProgressSubject.onNext(requestInProgressEvent);
		// The helper takes a 1-based page number derived from the offset by integer division. With
		// pageSize 25, offset 0 gives page 1 and offset 50 gives page 3, while an offset of 30
		// rounds down to page 2; a pageSize of 0 throws ArithmeticException.
		return networkHelper.performGroupsMembersRequest(
				groupId,
				pageSize,
				(offset / pageSize) + 1
		);
	}

	@Override
	protected final void onPageLoaded(BaseLimitEnabledEntityProviderResponse response)
	{
		// The cast throws ClassCastException if the superclass passes any other response type.
		NetworkHelper.GroupMembersResponse groupResponse = (NetworkHelper.GroupMembersResponse)response;

		NetworkRequestsCompletedEvent requestsCompletedEvent = new NetworkRequestsCompletedEvent(this);
		requestsCompletedSubject.onNext(requestsCompletedEvent);
	}

	public void setGroupId(UUID groupId)
	{
		// groupId is assigned before reset() so that every later fetchPage reads the new group; it
		// is null until first set.
		this.groupId = groupId;
		reset();
	}

}
