// Stands in for org.jivesoftware.smackx.muc.MultiUserChatStateListener of the Android-only Smack 3
// build, which no registry serves: chat state notifications (XEP-0085) from the occupants of a room.
// Registered through MultiUserChatStates.
package org.jivesoftware.smackx.muc;

import org.jivesoftware.smackx.ChatState;

public interface MultiUserChatStateListener {

    /**
     * @param user  the bare JID of the occupant whose state changed
     * @param state the new state
     */
    void stateChanged(String user, ChatState state);
}
