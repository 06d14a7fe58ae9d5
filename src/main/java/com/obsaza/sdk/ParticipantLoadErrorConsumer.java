/*
 * Logs a failure to load a person for the stored jid. Type 0 names the chat-state path in the
 * message, and any other type names the mention path.
 */
package com.obsaza.sdk;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * Logs a failure to load a person.
 */
public final class ParticipantLoadErrorConsumer implements Consumer {

    public final String jid;
    public final int type;

    public ParticipantLoadErrorConsumer(String jid, int type) {
        this.type = type;
        this.jid = jid;
    }

    @Override
    public final void accept(Object paramObject) {
        // This cast throws ClassCastException on an argument that is not a Throwable, although
        // neither log line includes the error.
        Throwable localThrowable = (Throwable) paramObject;
        switch (this.type) {
            default:
                Log.w("ChatProvider", "onMentionReceived: unable to load person " + this.jid);
                return;
            case 0:
                Log.w("ChatProvider", "setChatStateForParticipant: Unable to load person for " + this.jid);
        }
    }
}
