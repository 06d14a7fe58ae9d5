/*
 * Static setters that each assign one injected dependency of SearchFragment to its matching
 * package-private field; sharing the package is what lets these setters write those fields
 * directly.
 */
package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.event.ClearGroupsSearchCountEvent;
import com.obsaza.event.ClearPeopleSearchCountEvent;
import com.obsaza.event.GroupsSearchCountEvent;
import com.obsaza.event.PeopleSearchCountEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
    @Override
    public final void injectMembers(SearchFragment searchFragment) {
        throw null;
    }

    /**
     * Must run before SearchFragment's onFirstVisible, which calls viewSearch on this field.
     */
    public static void injectAnalytics(SearchFragment searchFragment, Analytics analytics) {
        searchFragment.analytics = analytics;
    }

    /**
     * This setter and the three count-subject setters below must run before onSubscriptionsBound,
     * which subscribes to the fields without a null check.
     */
    public static void injectClearGroupsSearchCountEventPublishSubject(SearchFragment searchFragment, PublishSubject<ClearGroupsSearchCountEvent> publishSubject) {
        searchFragment.clearGroupsSearchSubject = publishSubject;
    }

    public static void injectClearPeopleSearchCountEventPublishSubject(SearchFragment searchFragment, PublishSubject<ClearPeopleSearchCountEvent> publishSubject) {
        searchFragment.clearPeopleSearchSubject = publishSubject;
    }

    public static void injectGroupsSearchCountEventPublishSubject(SearchFragment searchFragment, PublishSubject<GroupsSearchCountEvent> publishSubject) {
        searchFragment.groupsSearchCountSubject = publishSubject;
    }

    public static void injectPeopleSearchCountEventPublishSubject(SearchFragment searchFragment, PublishSubject<PeopleSearchCountEvent> publishSubject) {
        searchFragment.peopleSearchCountSubject = publishSubject;
    }

    /**
     * Assigns the drawer-handle click subject to its field.
     */
    public static void injectRightDrawerHandleClickedEventPublishSubject(SearchFragment searchFragment, PublishSubject<RightDrawerHandleClickedEvent> publishSubject) {
        searchFragment.rightDrawerHandleClickedSubject = publishSubject;
    }
}
