// Stands in for the chat-state members that only the Android-only Smack 3 build's MultiUserChat had
// (sending a chat state to a room and listening to the occupants' chat states, XEP-0085 in rooms).
// Built on stock Smack 3.2.1's MultiUserChat: states go out as groupchat messages carrying a
// ChatStateExtension, and incoming ones are read from the room's messages (stock MultiUserChat
// hands its message listeners only messages with a body, so these are read on the connection).
package org.jivesoftware.smackx.muc;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketExtensionFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.MessageFork;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;

public final class MultiUserChatStates {

    private static final String CHAT_STATES_NAMESPACE = "http://jabber.org/protocol/chatstates";

    private static final Map<MultiUserChat, RoomListeners> ROOMS = new WeakHashMap<MultiUserChat, RoomListeners>();

    private MultiUserChatStates() {
    }

    /**
     * Sends our chat state to the room.
     */
    public static void sendChatState(MultiUserChat chat, ChatState state) throws XMPPException {
        Message message = chat.createMessage();
        message.addExtension(new ChatStateExtension(state));
        chat.sendMessage(message);
    }

    /**
     * @param connection the connection the room was joined on
     */
    public static void addChatStateListener(Connection connection, MultiUserChat chat, MultiUserChatStateListener listener) {
        synchronized (ROOMS) {
            RoomListeners room = ROOMS.get(chat);
            if (room == null) {
                room = new RoomListeners(connection, chat);
                ROOMS.put(chat, room);
                connection.addPacketListener(room, new AndFilter(new FromMatchesFilter(chat.getRoom()),
                        new MessageTypeFilter(Message.Type.groupchat), new PacketExtensionFilter(CHAT_STATES_NAMESPACE)));
            }
            if (!room.listeners.contains(listener)) {
                room.listeners.add(listener);
            }
        }
    }

    public static void removeChatStateListener(MultiUserChat chat, MultiUserChatStateListener listener) {
        synchronized (ROOMS) {
            RoomListeners room = ROOMS.get(chat);
            if (room != null) {
                room.listeners.remove(listener);
                if (room.listeners.isEmpty()) {
                    room.connection.removePacketListener(room);
                    ROOMS.remove(chat);
                }
            }
        }
    }

    /**
     * Reads the chat state of each room message and reports it under the sender's bare JID: the
     * message's original sender when the server names it, else the occupant's real JID, else the
     * occupant's room JID. Our own states, echoed by the room, are not reported.
     */
    private static final class RoomListeners implements PacketListener {
        private final Connection connection;
        private final MultiUserChat chat;
        private final List<MultiUserChatStateListener> listeners = new CopyOnWriteArrayList<MultiUserChatStateListener>();

        RoomListeners(Connection connection, MultiUserChat chat) {
            this.connection = connection;
            this.chat = chat;
        }

        @Override
        public void processPacket(Packet packet) {
            if (!(packet instanceof Message)) {
                return;
            }
            Message message = (Message) packet;
            PacketExtension extension = message.getExtension(CHAT_STATES_NAMESPACE);
            if (extension == null) {
                return;
            }
            ChatState state;
            try {
                state = ChatState.valueOf(extension.getElementName());
            } catch (IllegalArgumentException e) {
                return;
            }
            String from = message.getFrom();
            if (from == null || from.equals(chat.getRoom() + "/" + chat.getNickname())) {
                return;
            }
            String user = MessageFork.getOfrom(message);
            if (user == null || user.length() == 0) {
                Occupant occupant = chat.getOccupant(from);
                user = occupant != null && occupant.getJid() != null ? occupant.getJid() : from;
            }
            user = StringUtils.parseBareAddress(user);
            for (MultiUserChatStateListener listener : listeners) {
                listener.stateChanged(user, state);
            }
        }
    }
}
