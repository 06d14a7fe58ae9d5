package com.obsaza.ui;

import android.content.Context;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.obsaza.event.OnChatClickEvent;
import com.obsaza.model.Group;
import com.obsaza.util.ExternalActionProvider;

/**
 * The type chooses the action: 0 publishes a chat click for a Group, and any other value texts the
 * number from a JsonNode. data must match the type, or the cast throws.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final FieldConfigViewUtil util;
    public final Object data;

    public ActionClickListener(FieldConfigViewUtil fieldConfigViewUtil, Object obj, int i) {
        this.type = i;
        this.util = fieldConfigViewUtil;
        this.data = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.util.chatClickSubject.onNext(new OnChatClickEvent((Group) this.data));
                return;
            default: {
                Context context = this.util.getContext();
                // path() returns a missing node rather than null, so an absent "number" field
                // gives empty text instead of throwing.
                String number = ((JsonNode) this.data).path("number").asText();
                this.util.externalActionProvider.sendSms(context, number);
                return;
            }
        }
    }
}
