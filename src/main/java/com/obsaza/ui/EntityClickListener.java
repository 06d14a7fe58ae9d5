/*
 * Click listener whose type code picks one of three actions, with entity, personalNote and data
 * holding type-specific values that onClick casts. Type 0 opens LocationView with the note, a
 * location UUID and optional x/y coordinates as intent extras. Type 1 publishes an
 * InitiateVoiceCallEvent on the util's voiceCallSubject. Any other type toggles a collapsible
 * section. The four-argument constructor always selects type 1, while the five-argument one takes
 * the type from its caller, who must pass objects matching the casts or onClick throws
 * ClassCastException.
 */
package com.obsaza.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsaza.activity.LocationView;
import com.obsaza.event.InitiateVoiceCallEvent;
import com.obsaza.model.Field;
import com.obsaza.model.FieldConfigBasedEntity;
import com.obsaza.ui.widget.CollapsibleLinearLayout;

import io.reactivex.subjects.PublishSubject;

import java.util.UUID;

public final class EntityClickListener implements View.OnClickListener {
    public final int type;
    public final FieldConfigViewUtil util;
    public final Object entity;
    public final String personalNote;
    public final Object data;

    /**
     * Fixes type 1, so the voice-call branch receives a FieldConfigBasedEntity as entity and a
     * Field as data.
     */
    public EntityClickListener(FieldConfigViewUtil fieldConfigViewUtil, FieldConfigBasedEntity fieldConfigBasedEntity, String str, Field field) {
        this.type = 1;
        this.util = fieldConfigViewUtil;
        this.entity = fieldConfigBasedEntity;
        this.personalNote = str;
        this.data = field;
    }

    public EntityClickListener(FieldConfigViewUtil fieldConfigViewUtil, String str, Object obj, Object obj2, int i) {
        this.type = i;
        this.util = fieldConfigViewUtil;
        this.personalNote = str;
        this.entity = obj;
        this.data = obj2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                Context context = this.util.getContext();
                Intent intent = new Intent(context, LocationView.class);
                String str = this.personalNote;
                // A null or empty note is left out, so LocationView gets no PERSONAL_NOTE extra
                // rather than a blank one.
                if (!TextUtils.isEmpty(str)) {
                    intent.putExtra("com.obsaza.intent.extra.PERSONAL_NOTE", str);
                }
                intent.putExtra("com.obsaza.intent.extra.LOCATION_GUID", (UUID) this.entity);
                JsonNode jsonNode = (JsonNode) this.data;
                // Coordinates are optional and sent as floats; if x or y is absent, path() yields
                // a missing node whose asDouble() is 0.0.
                if (jsonNode != null) {
                    intent.putExtra("com.obsaza.intent.extra.COORDINATE_X", (float) jsonNode.path("x").asDouble());
                    intent.putExtra("com.obsaza.intent.extra.COORDINATE_Y", (float) jsonNode.path("y").asDouble());
                }
                this.util.getContext().startActivity(intent);
                return;
            }
            case 1: {
                PublishSubject<InitiateVoiceCallEvent> voiceCallSubject = this.util.voiceCallSubject;
                String serverId = ((Field) this.data).getServerId();
                FieldConfigBasedEntity fieldConfigBasedEntity = (FieldConfigBasedEntity) this.entity;
                String str = this.personalNote;
                voiceCallSubject.onNext(new InitiateVoiceCallEvent(fieldConfigBasedEntity, str, serverId));
                return;
            }
            default:
                // Here the three slots are reused: personalNote, entity and data go to
                // toggleSectionCollapsed as a string, a CollapsibleLinearLayout and an ImageView.
                FieldConfigViewUtil.toggleSectionCollapsed(this.util, this.personalNote, (CollapsibleLinearLayout) this.entity, (ImageView) this.data);
                return;
        }
    }
}
