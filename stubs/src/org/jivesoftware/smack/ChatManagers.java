// Stands in for ChatManager.removeChat(Chat), a member only the Android-only Smack 3 build's
// ChatManager had: it makes the manager forget a chat, so the next message from that user opens a
// new chat (and ChatManagerListener.chatCreated is called again). Stock Smack 3.2.1 keeps its chats
// in private maps with no way to remove one, so this clears them by reflection.
package org.jivesoftware.smack;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

public final class ChatManagers {

    private static final String[] CHAT_MAPS = {"threadChats", "jidChats", "baseJidChats"};

    private ChatManagers() {
    }

    public static void removeChat(ChatManager chatManager, Chat chat) {
        for (String name : CHAT_MAPS) {
            try {
                Field field = ChatManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Map<?, ?> chats = (Map<?, ?>) field.get(chatManager);
                synchronized (chatManager) {
                    Iterator<? extends Map.Entry<?, ?>> entries = chats.entrySet().iterator();
                    while (entries.hasNext()) {
                        if (entries.next().getValue() == chat) {
                            entries.remove();
                        }
                    }
                }
            } catch (NoSuchFieldException e) {
                // not kept by this version of the manager
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
