package com.obsaza.fragment;

import com.obsaza.analytics.Analytics;
import com.obsaza.event.FacetsClearedEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Provider;

/**
 * Each static method assigns a package-private field of PeoplePickerSearchFragment directly.
 */
public final class PeoplePickerSearchFragment_MembersInjector implements MembersInjector<PeoplePickerSearchFragment> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<PublishSubject<FacetsClearedEvent>> facetsClearedEventPublishSubjectProvider;

  private final Provider<PublishSubject<RightDrawerHandleClickedEvent>> rightDrawerHandleClickedEventPublishSubjectProvider;

  public PeoplePickerSearchFragment_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<PublishSubject<FacetsClearedEvent>> facetsClearedEventPublishSubjectProvider,
      Provider<PublishSubject<RightDrawerHandleClickedEvent>> rightDrawerHandleClickedEventPublishSubjectProvider) {
    this.analyticsProvider = analyticsProvider;
    this.facetsClearedEventPublishSubjectProvider = facetsClearedEventPublishSubjectProvider;
    this.rightDrawerHandleClickedEventPublishSubjectProvider = rightDrawerHandleClickedEventPublishSubjectProvider;
  }

  @Override
  public void injectMembers(PeoplePickerSearchFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
    injectFacetsClearedEventPublishSubject(instance, facetsClearedEventPublishSubjectProvider.get());
    injectRightDrawerHandleClickedEventPublishSubject(instance, rightDrawerHandleClickedEventPublishSubjectProvider.get());
  }

  public static void injectAnalytics(PeoplePickerSearchFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectFacetsClearedEventPublishSubject(PeoplePickerSearchFragment instance,
      PublishSubject<FacetsClearedEvent> facetsClearedEventPublishSubject) {
    instance.facetsClearedEventPublishSubject = facetsClearedEventPublishSubject;
  }

  public static void injectRightDrawerHandleClickedEventPublishSubject(
      PeoplePickerSearchFragment instance,
      PublishSubject<RightDrawerHandleClickedEvent> rightDrawerHandleClickedEventPublishSubject) {
    instance.rightDrawerHandleClickedEventPublishSubject = rightDrawerHandleClickedEventPublishSubject;
  }
}
