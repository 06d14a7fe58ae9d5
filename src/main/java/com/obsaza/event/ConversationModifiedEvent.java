/*
 * API-result event that adds a call id. Unlike the success and error fields fixed by the
 * constructor, the call id is mutable, is set after construction and stays null until then.
 */
package com.obsaza.event;

import com.obsaza.util.IndirectlyInstantiated;

@IndirectlyInstantiated
public class ConversationModifiedEvent extends ApiRequestCompletedEvent {
    private String callId;

    public ConversationModifiedEvent(Boolean success, String errorMessage) {
        super(success, errorMessage);
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }
}
