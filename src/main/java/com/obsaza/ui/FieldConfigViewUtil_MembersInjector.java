/*
 * Static setters that write each Dagger-provided dependency straight into one field of a
 * FieldConfigViewUtil, with one method per field. Each setter assigns its argument as given, with
 * no null check, so passing null leaves the field null. The three PublishSubject setters take the
 * same raw type, and Dagger tells them apart by their type argument: chat clicks, voice-call
 * requests and field-config entity clicks. The listeners and consumers in this package read
 * several of these fields directly at click or bind time, so injection must have run before those
 * fire.
 */
package com.obsaza.ui;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.analytics.Analytics;
import com.obsaza.data.provider.NetworkGroupProvider;
import com.obsaza.data.provider.NetworkLocationsProvider;
import com.obsaza.data.provider.NetworkPersonProfileProvider;
import com.obsaza.data.provider.OutboundCallPreferenceProvider;
import com.obsaza.data.provider.SignedInPerson;
import com.obsaza.data.provider.ThemeProvider;
import com.obsaza.event.FieldConfigBasedEntityClickEvent;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.ui.image.BitmapManager;
import com.obsaza.util.ExternalActionProvider;
import com.obsaza.util.FeatureEnablementInformation;
import com.obsaza.util.FieldConfigManager;
import com.obsaza.util.LocalizationManager;

import dagger.MembersInjector;

import io.reactivex.subjects.PublishSubject;

public final class FieldConfigViewUtil_MembersInjector implements MembersInjector<FieldConfigViewUtil> {
    public static void injectAnalytics(FieldConfigViewUtil fieldConfigViewUtil, Analytics analytics) {
        fieldConfigViewUtil.analytics = analytics;
    }

    /**
     * ProfileViewConsumer's person branch loads profile images through this manager, passing size
     * 48 and the person's inactive and deleted flags.
     */
    public static void injectBitmapManager(FieldConfigViewUtil fieldConfigViewUtil, BitmapManager bitmapManager) {
        fieldConfigViewUtil.bitmapManager = bitmapManager;
    }

    /**
     * ActionClickListener's non-zero branch reads this field to send an SMS to the number taken
     * from a JsonNode.
     */
    public static void injectExternalActionProvider(FieldConfigViewUtil fieldConfigViewUtil, ExternalActionProvider externalActionProvider) {
        fieldConfigViewUtil.externalActionProvider = externalActionProvider;
    }

    public static void injectFeatureEnablementInformation(FieldConfigViewUtil fieldConfigViewUtil, FeatureEnablementInformation featureEnablementInformation) {
        fieldConfigViewUtil.featureEnablementInformation = featureEnablementInformation;
    }

    /**
     * Holds the stream that carries FieldConfigBasedEntityClickEvent values; the field name is
     * shorter than the method suffix.
     */
    public static void injectFieldConfigBasedEntityClickEventPublishSubject(FieldConfigViewUtil fieldConfigViewUtil, PublishSubject<FieldConfigBasedEntityClickEvent> fieldConfigClickSubject) {
        fieldConfigViewUtil.fieldConfigClickSubject = fieldConfigClickSubject;
    }

    public static void injectFieldConfigManager(FieldConfigViewUtil fieldConfigViewUtil, FieldConfigManager fieldConfigManager) {
        fieldConfigViewUtil.fieldConfigManager = fieldConfigManager;
    }

    public static void injectNetworkGroupProvider(FieldConfigViewUtil fieldConfigViewUtil, NetworkGroupProvider networkGroupProvider) {
        fieldConfigViewUtil.networkGroupProvider = networkGroupProvider;
    }

    /**
     * EntityClickListener's type 1 branch calls onNext on this subject, so that branch needs this
     * field set first.
     */
    public static void injectInitiateVoiceCallEventPublishSubject(FieldConfigViewUtil fieldConfigViewUtil, PublishSubject<InitiateVoiceCallEvent> voiceCallSubject) {
        fieldConfigViewUtil.voiceCallSubject = voiceCallSubject;
    }

    public static void injectLocalizationManager(FieldConfigViewUtil fieldConfigViewUtil, LocalizationManager localizationManager) {
        fieldConfigViewUtil.localizationManager = localizationManager;
    }

    public static void injectNetworkLocationsProvider(FieldConfigViewUtil fieldConfigViewUtil, NetworkLocationsProvider networkLocationsProvider) {
        fieldConfigViewUtil.networkLocationsProvider = networkLocationsProvider;
    }

    public static void injectSignedInPerson(FieldConfigViewUtil fieldConfigViewUtil, SignedInPerson signedInPerson) {
        fieldConfigViewUtil.signedInPerson = signedInPerson;
    }

    public static void injectObjectMapper(FieldConfigViewUtil fieldConfigViewUtil, ObjectMapper objectMapper) {
        fieldConfigViewUtil.objectMapper = objectMapper;
    }

    /**
     * ActionClickListener's type 0 branch pushes an OnChatClickEvent for a Group through this
     * subject.
     */
    public static void injectOnChatClickEventPublishSubject(FieldConfigViewUtil fieldConfigViewUtil, PublishSubject<OnChatClickEvent> chatClickSubject) {
        fieldConfigViewUtil.chatClickSubject = chatClickSubject;
    }

    public static void injectOutboundCallPreferenceProvider(FieldConfigViewUtil fieldConfigViewUtil, OutboundCallPreferenceProvider outboundCallPreferenceProvider) {
        fieldConfigViewUtil.outboundCallPreferenceProvider = outboundCallPreferenceProvider;
    }

    public static void injectNetworkPersonProfileProvider(FieldConfigViewUtil fieldConfigViewUtil, NetworkPersonProfileProvider networkPersonProfileProvider) {
        fieldConfigViewUtil.networkPersonProfileProvider = networkPersonProfileProvider;
    }

    public static void injectThemeProvider(FieldConfigViewUtil fieldConfigViewUtil, ThemeProvider themeProvider) {
        fieldConfigViewUtil.themeProvider = themeProvider;
    }

    @Override
    public final void injectMembers(FieldConfigViewUtil fieldConfigViewUtil) {
        throw null;
    }
}
