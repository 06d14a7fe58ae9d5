/*
 * Fills PeoplePicker's dependencies with one static method per field, each assigning the given
 * object into a package-private field of the activity. The methods share no state and can run in
 * any order. Analytics lands in pickerAnalytics, which onInjectionComplete and the drawer listener
 * call. The five PublishSubject setters supply the streams that addSubscriptions subscribes to, so
 * all five must be set before it runs, or it throws NullPointerException. injectMembers first
 * casts its input to PeoplePicker.
 */
package com.obsaza.activity;

import com.calsanex.sdk.v2.model.User;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.UserBoundary;
import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.event.FacetsClearedEvent;
import com.obsaza.event.RightDrawerActiveEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;
import com.obsaza.model.Person;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class PeoplePicker_MembersInjector implements MembersInjector {
  public static void injectPersonBoundary(PeoplePicker targets, UserBoundary.PersonBoundary boundary) {
    targets.personBoundary = boundary;
  }

  public static void injectAnalytics(PeoplePicker targets, Analytics analytics) {
    targets.pickerAnalytics = analytics;
  }

  public static void injectUserEntitySelectionPublishSubject(PeoplePicker targets,
      PublishSubject<EntitySelection<User>> subject) {
    targets.userSelectionSubject = subject;
  }

  public static void injectPersonEntitySelectionPublishSubject(PeoplePicker targets,
      PublishSubject<EntitySelection<Person>> subject) {
    targets.personSelectionSubject = subject;
  }

  public static void injectFacetsClearedEventPublishSubject(PeoplePicker targets,
      PublishSubject<FacetsClearedEvent> facetsClearedSubject) {
    targets.facetsClearedSubject = facetsClearedSubject;
  }

  public static void injectLightweightPersonBoundary(PeoplePicker targets,
      UserBoundary.LightweightPersonBoundary lightweightPerson) {
    // handleSelection uses this boundary to build the lightweightPerson result extra.
    targets.lightweightPersonBoundary = lightweightPerson;
  }

  public static void injectRightDrawerActiveEventPublishSubject(PeoplePicker targets,
      PublishSubject<RightDrawerActiveEvent> rightDrawerActiveSubject) {
    targets.rightDrawerActiveSubject = rightDrawerActiveSubject;
  }

  public static void injectRightDrawerHandleClickedEventPublishSubject(PeoplePicker targets,
      PublishSubject<RightDrawerHandleClickedEvent> rightDrawerHandleClickedSubject) {
    targets.rightDrawerHandleClickedSubject = rightDrawerHandleClickedSubject;
  }

  @Override
  public final void injectMembers(Object input) {
    PeoplePicker targets = (PeoplePicker) input;
    throw null;
  }
}
