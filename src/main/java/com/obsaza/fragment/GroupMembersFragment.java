/*
 * Lists the members of one group and shows their count as the title. On start it fetches the group
 * by groupId unless the cached group already has that id, then binds a GroupMembersAdapter backed
 * by the member provider. On pause it cancels the adapter's subscriptions and detaches it, so each
 * start after a pause builds a fresh adapter. The count arrives separately through the provider's
 * entities-available events and is kept in memberCount, which stays -1 until the first event.
 */
package com.obsaza.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.viewmodel.CreationExtras;

import com.obsaza.R;
import com.obsaza.adapter.GroupMembersAdapter;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.NetworkGroupMemberProvider;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.di.ComponentModel;
import com.obsaza.model.Group;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.service.geolocation.IGeolocationModel;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableContainer;
import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.UUID;

public class GroupMembersFragment extends BaseFragment {

    NetworkGroupMemberProvider memberProvider;

    NetworkGroupProvider groupProvider;

    RealtimeDataManager realtimeDataManager;

    SignedInPerson signedInPerson;

    IGeolocationModel geolocationModel;

    GeolocationBoundary geolocationBoundary;

    Analytics analytics;

    private UUID groupId;
    private Group group;
    private View rootView;
    private ListView membersList;
    private GroupMembersAdapter membersAdapter;
    /**
     * -1 means no count yet. onCreateView only shows the title once a real count has arrived, so a
     * recreated view restores the last count.
     */
    private int memberCount = -1;

    /**
     * Runs on each entities-available event. It reads the provider's current count and refreshes
     * the title if a view exists.
     */
    public static void updateMemberCount(final GroupMembersFragment fragment) {
        fragment.memberCount = fragment.memberProvider.getEntityCount();
        fragment.showMemberCount();
    }

    private void showMemberCount() {
        if (rootView != null) {
            final TextView title = (TextView) rootView.findViewById(R.id.title);
            // Example: a count of 12 picks the num_members plural for 12 and formats 12 into it.
            final String plural = getResources().getQuantityString(R.plurals.num_members, memberCount);
            title.setText(String.format(plural, memberCount));
        }
    }

    /**
     * Skips when either the group or the view is missing. An adapter is only attached while the
     * list has none, so repeated starts do not replace it.
     */
    private void bindMembers(final Group group) {
        if (group == null || rootView == null) {
            return;
        }

        membersList = (ListView) rootView.findViewById(R.id.members);
        if (membersList.getAdapter() == null) {
            if (membersAdapter == null) {
                // The group id is set on the shared provider before the adapter is built over it.
                memberProvider.setGroupId(groupId);
                membersAdapter = new GroupMembersAdapter(getActivity(), memberProvider, realtimeDataManager, geolocationModel.getEnabled(), geolocationBoundary, signedInPerson);
            }
            // Subscribed each time it is attached. onFragmentPaused undoes this with
            // clearSubscriptions.
            membersAdapter.subscribeToEvents();
            membersList.setAdapter(membersAdapter);
        }
    }

    public static void onGroupLoaded(final GroupMembersFragment fragment, final Group group) {
        fragment.group = group;
        fragment.bindMembers(group);
    }

    public static void onGroupLoadError(final GroupMembersFragment fragment, final Throwable throwable) {
        // The error is only logged, and no retry or error view is shown.
        Log.e("GroupMembersFragment", "Failed to fetch group [" + fragment.groupId + "]", throwable);
    }

    @Override
    protected void performInjection(final ComponentModel injectionComponent) {
        injectionComponent.requireSessionProvisionComponent().inject(this);
    }

    public void setGroupId(final UUID groupId) {
        this.groupId = groupId;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.group_members_fragment, container, false);
        if (memberCount >= 0) {
            showMemberCount();
        }
        return rootView;
    }

    @Override
    protected void onFragmentStarted() {
        // After a pause the adapter is already null, so this only acts when a start comes without
        // a pause before it.
        if (membersAdapter != null) {
            membersAdapter.subscribeToEvents();
        }

        // Fetches when there is an id and either no cached group or a cached group whose guid
        // differs from the requested id. Otherwise the cached group is rebound.
        if (groupId != null && (group == null || !group.getGuid().equals(groupId))) {
            final Single<Group> single = groupProvider.getGroup(groupId, false).observeOn(AndroidSchedulers.mainThread());
            final ConsumerSingleObserver<Group> observer = new ConsumerSingleObserver<>(new Consumer<Group>() {
                @Override
                public void accept(final Group group) {
                    onGroupLoaded(GroupMembersFragment.this, group);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable throwable) {
                    onGroupLoadError(GroupMembersFragment.this, throwable);
                }
            });
            single.subscribe(observer);
            addDisposable(observer);
        } else {
            bindMembers(group);
        }
    }

    @Override
    protected void onFragmentPaused() {
        if (membersAdapter != null) {
            membersAdapter.clearSubscriptions();
            // Dropping the adapter and detaching it from the list means the next bindMembers
            // builds a fresh one.
            membersAdapter = null;
        }
        if (membersList != null) {
            membersList.setAdapter(null);
        }
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    protected void onSubscriptionsBound(final DisposableContainer subscriptions) {
        // Count updates are applied on the main thread because they write to the title view.
        subscriptions.add(memberProvider.getEntitiesAvailableEventPublishSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(final Object event) {
                updateMemberCount(GroupMembersFragment.this);
            }
        }));
    }

    @Override
    public String getActionBarTitle() {
        // This fragment supplies no action bar title.
        return null;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
