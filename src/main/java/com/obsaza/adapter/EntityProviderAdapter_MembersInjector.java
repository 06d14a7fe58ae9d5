/*
 * Static setters that each write one dependency into the matching package-private field of
 * EntityProviderAdapter. Because both classes sit in the same package, the fields can be assigned
 * directly without public setters.
 */
package com.obsaza.adapter;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.analytics.Analytics;
import com.obsaza.boundary.GeolocationBoundary;
import com.obsaza.data.provider.ChatPresenceDefinitionProvider;
import com.obsaza.data.provider.FavoritesProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.sdk.event.PersonRealtimeDataChangeEvent;
import com.obsaza.sdk.xmpp.RealtimeDataManager;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.LocalizationManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class EntityProviderAdapter_MembersInjector implements MembersInjector {

    public static void injectAnalytics(EntityProviderAdapter instance, Analytics analytics) {
        instance.analytics = analytics;
    }

    /**
     * GroupRowCreator and GroupMembersAdapter both load row images through this field.
     */
    public static void injectBitmapManager(EntityProviderAdapter instance, BitmapManager bitmapManager) {
        instance.bitmapManager = bitmapManager;
    }

    /**
     * Passed to the shared person-binding helper for presence display.
     */
    public static void injectChatPresenceDefinitionProvider(EntityProviderAdapter instance, ChatPresenceDefinitionProvider chatPresenceProvider) {
        instance.chatPresenceProvider = chatPresenceProvider;
    }

    /**
     * subscribeToEvents subscribes to this provider's favorites-refreshed subject, so the field
     * must be set first.
     */
    public static void injectFavoritesProvider(EntityProviderAdapter instance, FavoritesProvider favoritesProvider) {
        instance.favoritesProvider = favoritesProvider;
    }

    /**
     * Read for every row to decide whether a chat button is shown.
     */
    public static void injectFeatureEnablementInformation(EntityProviderAdapter instance, FeatureEnablementInformation featureEnablement) {
        instance.featureEnablement = featureEnablement;
    }

    /**
     * Subject that notifyEntitySelected and GroupMembersAdapter.onClick push click events onto.
     */
    public static void injectFieldConfigBasedEntityClickEventPublishSubject(EntityProviderAdapter instance, PublishSubject<FieldConfigBasedEntityClickEvent> entityClickSubject) {
        instance.entityClickSubject = entityClickSubject;
    }

    public static void injectGeolocationBoundary(EntityProviderAdapter instance, GeolocationBoundary boundary) {
        instance.boundary = boundary;
    }

    /**
     * GroupRowCreator uses this to turn a group type into its display label.
     */
    public static void injectLocalizationManager(EntityProviderAdapter instance, LocalizationManager localizationManager) {
        instance.localizationManager = localizationManager;
    }

    /**
     * EntityProviderAdapter's constructor calls get() on this right after its inject call, so the
     * field has to be set by then.
     */
    public static void injectSignedInPerson(EntityProviderAdapter instance, SignedInPerson signedInPerson) {
        instance.signedInPerson = signedInPerson;
    }

    /**
     * Handed to Group.getListViewImageUrl when a group row resolves its image.
     */
    public static void injectObjectMapper(EntityProviderAdapter instance, ObjectMapper mapper) {
        instance.mapper = mapper;
    }

    public static void injectOnChatClickEventPublishSubject(EntityProviderAdapter instance, PublishSubject<OnChatClickEvent> chatClickSubject) {
        instance.chatClickSubject = chatClickSubject;
    }

    /**
     * First subject that subscribeToEvents listens on. A null field would fail there.
     */
    public static void injectPersonRealtimeDataChangeEventPublishSubject(EntityProviderAdapter instance, PublishSubject<PersonRealtimeDataChangeEvent> realtimeDataChangeSubject) {
        instance.realtimeDataChangeSubject = realtimeDataChangeSubject;
    }

    public static void injectRealtimeDataManager(EntityProviderAdapter instance, RealtimeDataManager realtimeDataManager) {
        instance.realtimeDataManager = realtimeDataManager;
    }

    @Override
    public final void injectMembers(Object o) {
        EntityProviderAdapter instance = (EntityProviderAdapter) o;
        throw null;
    }
}
