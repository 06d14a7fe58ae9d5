/*
 * Sets MainActivity's injected fields: each static method assigns one dependency to the matching
 * package-private field of the given instance, which is why those fields are not private. The
 * interface method injectMembers assigns nothing and throws NullPointerException on each call.
 */
package com.obsaza.activity;

import com.obsaza.analytics.Analytics;
import com.obsaza.event.FacetsClearedEvent;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.RightDrawerActiveEvent;
import com.obsaza.event.RightDrawerHandleClickedEvent;
import com.obsaza.service.geolocation.GeolocationManager;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.PushNotificationManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {

    /**
     * Each method is a plain field write with no checks, so a null argument is stored as is and
     * any earlier value is overwritten.
     */
    public static void injectFieldConfigBasedEntityClickEventPublishSubject(MainActivity instance, PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject) {
        instance.entityClickSubject = entityClickSubject;
    }

    public static void injectFacetsClearedEventPublishSubject(MainActivity instance, PublishSubject<FacetsClearedEvent> facetsClearedSubject) {
        instance.facetsClearedSubject = facetsClearedSubject;
    }

    public static void injectRightDrawerActiveEventPublishSubject(MainActivity instance, PublishSubject<RightDrawerActiveEvent> rightDrawerActiveSubject) {
        instance.rightDrawerActiveSubject = rightDrawerActiveSubject;
    }

    public static void injectRightDrawerHandleClickedEventPublishSubject(MainActivity instance, PublishSubject<RightDrawerHandleClickedEvent> rightDrawerHandleClickedSubject) {
        instance.rightDrawerHandleClickedSubject = rightDrawerHandleClickedSubject;
    }

    public static void injectPushNotificationManager(MainActivity instance, PushNotificationManager pushNotificationManager) {
        instance.pushNotificationManager = pushNotificationManager;
    }

    public static void injectFeatureEnablementInformation(MainActivity instance, FeatureEnablementInformation featureEnablement) {
        instance.featureEnablement = featureEnablement;
    }

    public static void injectGeolocationManager(MainActivity instance, GeolocationManager geolocationManager) {
        instance.geolocationManager = geolocationManager;
    }

    public static void injectAnalytics(MainActivity instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    @Override
    public void injectMembers(MainActivity instance) {
        throw new NullPointerException();
    }

}
