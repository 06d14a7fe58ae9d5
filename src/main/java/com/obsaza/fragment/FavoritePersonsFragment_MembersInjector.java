/*
 * Assigns FavoritePersonsFragment's non-private dependency fields with one static method per
 * field: the favorites people provider, the analytics object, the account info, the geolocation
 * model and the person selection subject. Each method stores its argument directly, without checks
 * or copies. performInjection reads accountInfo immediately after injection, so that assignment
 * must have happened before the fragment derives personId from it.
 */
package com.obsaza.fragment;

import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkFavoritesPeopleProvider;
import com.obsaza.domain.payload.EntitySelection;
import com.obsaza.model.Person;
import com.obsaza.service.geolocation.IGeolocationModel;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class FavoritePersonsFragment_MembersInjector implements MembersInjector<FavoritePersonsFragment> {
  public static void injectNetworkFavoritesPeopleProvider(FavoritePersonsFragment instance,
      NetworkFavoritesPeopleProvider peopleProvider) {
    instance.peopleProvider = peopleProvider;
  }

  public static void injectAnalytics(FavoritePersonsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectAccountInfo(FavoritePersonsFragment instance, AccountInfo accountInfo) {
    instance.accountInfo = accountInfo;
  }

  public static void injectGeolocationModel(FavoritePersonsFragment instance,
      IGeolocationModel geolocationModel) {
    instance.geolocationModel = geolocationModel;
  }

  /**
   * Stores the shared PublishSubject instance itself; the fragment later hands this same object to
   * its adapter.
   */
  public static void injectPersonEntitySelectionPublishSubject(FavoritePersonsFragment instance,
      PublishSubject<EntitySelection<Person>> selectionSubject) {
    instance.selectionSubject = selectionSubject;
  }

  @Override
  public final void injectMembers(FavoritePersonsFragment instance) {
    throw null;
  }
}
