/*
 * Requests a voice call in one of three forms: a direct phone number, a user GUID, or a field on a
 * configured entity given by its path and id. Each constructor fills the fields of its own form
 * and nulls the rest, and the two predicates let a handler tell the forms apart.
 */
package com.obsaza.event;

import android.text.TextUtils;

import com.obsaza.model.FieldConfigBasedEntity;

import java.util.UUID;

public class InitiateVoiceCallEvent {
    private final String phoneNumber;
    private final FieldConfigBasedEntity entity;
    private final String fieldPath;
    private final String fieldId;
    private final UUID userGuid;


    public InitiateVoiceCallEvent(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
        entity = null;
        fieldPath = null;
        fieldId = null;
        userGuid = null;
    }

    public InitiateVoiceCallEvent(UUID userGuid) {
        this.phoneNumber = null;
        entity = null;
        fieldPath = null;
        fieldId = null;
        this.userGuid = userGuid;
    }

    public InitiateVoiceCallEvent(FieldConfigBasedEntity entity, String fieldPath, String fieldId) {
        this.phoneNumber = null;
        this.entity = entity;
        this.fieldPath = fieldPath;
        this.fieldId = fieldId;
        userGuid = null;
    }

    public FieldConfigBasedEntity getEntity() {
        return entity;
    }

    public String getFieldId() {
        return fieldId;
    }

    public String getFieldPath() {
        return fieldPath;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public UUID getUserGuid() {
        return userGuid;
    }

    /**
     * Neither predicate names the entity form; a handler infers that form when both predicates
     * return false.
     */
    public boolean isCallByUserGuid() {
        return userGuid != null;
    }

    /**
     * Null and the empty string both count as no number. For example, new
     * InitiateVoiceCallEvent("") returns false here and also false from isCallByUserGuid.
     */
    public boolean isDirectDial() {
        return !TextUtils.isEmpty(phoneNumber);
    }
}
