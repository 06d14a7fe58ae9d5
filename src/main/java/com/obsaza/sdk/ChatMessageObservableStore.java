/*
 * Keeps the ordered rows of a chat view (messages and placeholders), along with lookup maps and
 * the outgoing messages still waiting for the server. Each static method changes this state and
 * then reports the affected list index through the delegate's inserted, changed or removed
 * subjects, so an observer can mirror the list one step at a time. The post methods only hand a
 * runnable with a numeric code to a main-looper handler. findInsertIndex keeps rows in timestamp
 * order. An edit is held in editedMessagesById under its original's id, and getMessage shows it in
 * the original's row. updateEditableStates refreshes editability after most changes.
 */
package com.obsaza.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.common.base.Strings;
import com.obsaza.model.ImageUploadChatMessage;
import com.obsaza.sdk.event.ChatMessageChangedEvent;
import com.obsaza.sdk.event.ChatMessageEditFailedEvent;
import com.obsaza.sdk.event.ChatMessageInsertedEvent;
import com.obsaza.sdk.event.ChatMessageRemovedEvent;
import com.obsaza.sdk.event.ChatMessagesInsertedEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.Seconds;
import org.joda.time.Years;

public class ChatMessageObservableStore {

    /**
     * Supplies the subjects that every change is published on, the unlimited-edit setting and
     * placeholder loading.
     */
    private final ChatProvider.ChatInformationDelegate delegate;
    /**
     * Rows in ascending timestamp order as kept by findInsertIndex; positions in this list are the
     * indices carried by every event.
     */
    private final ArrayList<MessageBase> messages = new ArrayList<>();
    /**
     * Latest edit for each original, keyed by the original's id (the edit's replace id); the
     * original keeps its row and getMessage swaps the edit in.
     */
    private final HashMap<String, ChatMessage> editedMessagesById = new HashMap<>();
    /**
     * Messages by id; entries go in under the message id and, for pending and echoed messages,
     * also under the oid, so one message can sit under two keys.
     */
    private final HashMap<String, ChatMessage> messagesById = new HashMap<>();
    /**
     * Edit that a newer pending edit replaced, kept per original id so handleEditFailed can
     * restore it; the entry is dropped when the newer edit is acked.
     */
    private final HashMap<String, ChatMessage> previousEdits = new HashMap<>();
    /**
     * Sent messages and edits awaiting the server's echo; entries leave on ack, failure or upload
     * removal.
     */
    private final ArrayList<ChatMessage> pendingMessages = new ArrayList<>();

    /**
     * Main-looper handler; every post method and each edit-window timer runs through it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ChatMessageObservableStore(ChatProvider.ChatInformationDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The update's id is looked up first as an original with a stored edit, then as a plain row.
     * In the first case the reactions go onto the stored edit, because getMessage shows the edit,
     * and the reported index is the original's row, reached through the edit's replace id. In the
     * second case they go onto the row object itself. An id found in neither map changes nothing
     * and sends no event.
     */
    public static void updateReactions(ChatMessageObservableStore store, ChatMessage update) {
        String messageId = update.getMessageId();
        if (store.editedMessagesById.containsKey(messageId)) {
            ChatMessage existingMessage = store.editedMessagesById.get(messageId);
            int indexOfChanged = store.messages.indexOf(store.messagesById.get(existingMessage.getReplaceId()));
            existingMessage.setReactions(update.getReactions());
            store.editedMessagesById.put(messageId, existingMessage);
            store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(indexOfChanged));

        } else if (store.messagesById.containsKey(messageId)) {
            ChatMessage existingMessage = store.messagesById.get(messageId);
            int indexOfChanged = store.messages.indexOf(existingMessage);
            existingMessage.setReactions(update.getReactions());
            store.messagesById.put(messageId, existingMessage);
            store.messages.set(indexOfChanged, existingMessage);
            store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(indexOfChanged));
        }
    }

    /**
     * Acts only while the placeholder is still a row; after clearing the error flag it reports
     * that row as changed and then asks the delegate to load placeholder content at the same
     * index.
     */
    public static void clearErrorState(ChatMessageObservableStore store, ChatProvider.PlaceholderChatMessage message) {
        int index = store.messages.indexOf(message);
        if (index != -1) {
            message.setIsErrorReceived(false);
            store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(index));
            store.delegate.loadPlaceholderAt(index);
        }
    }

    public static void removeUploadingMessage(ChatMessageObservableStore store, ImageUploadChatMessage message) {
        store.pendingMessages.remove(message);
        // The index is read before removal because removing shifts every later row up by one.
        int indexOf = store.messages.indexOf(message);
        store.messages.remove(message);
        store.delegate.getChatMessageRemovedEventSubject().onNext(new ChatMessageRemovedEvent(indexOf));
    }

    /**
     * Matches an incoming server message against pending outgoing ones first, so that a match
     * acknowledges the local copy instead of adding a second row. A message with no match is added
     * as a new row or stored as an edit of its original.
     */
    public static void handleServerEcho(ChatMessageObservableStore store, ChatMessage message) {
        // first check if this is an ack for an outgoing message
        boolean wasOutgoing = false;
        Iterator<ChatMessage> pendingItr = store.pendingMessages.iterator();
        while (pendingItr.hasNext()) {
            ChatMessage pendingMessage = pendingItr.next();
            pendingMessage.getServerId();
            message.getServerId();
            // Check to see if this is the ack for an outgoing message
            // It can either be exactly matched based on the serverId,
            // or it will be based on the fact that the message body matches, and it was sent in the past 60 seconds
            if (message.getServerId().equals(pendingMessage.getServerId()) || (message.getBody().equals(pendingMessage.getBody()) && Seconds.secondsBetween(pendingMessage.getTimestamp(), message.getTimestamp()).getSeconds() < 60)) {
                // Example for the body test: pending "hi" stamped 12:00:00 and an echo "hi"
                // stamped 12:00:45 with another server id give 45 seconds and match; an echo at
                // 12:01:00 gives 60 and does not.
                store.pendingMessages.remove(pendingMessage);
                wasOutgoing = true;
                // For an image upload the local upload row is removed, and because wasOutgoing is
                // now set, the echo is not inserted either.
                if (pendingMessage instanceof ImageUploadChatMessage) {
                    int indexOf = store.messages.indexOf(pendingMessage);
                    store.messages.remove(pendingMessage);
                    store.delegate.getChatMessageRemovedEventSubject().onNext(new ChatMessageRemovedEvent(indexOf));
                } else {
                    // Otherwise the local object stays and takes over the server's timestamp and
                    // message id. It is also registered under that id so later lookups by that id
                    // find it.
                    pendingMessage.setIsAcked(true);
                    pendingMessage.setIsFailedToSend(false);
                    pendingMessage.setTimestamp(message.getTimestamp());
                    pendingMessage.setMessageId(message.getMessageId());
                    store.messagesById.put(message.getMessageId(), pendingMessage);
                    // An acked edit no longer needs its rollback copy; only the original's row is
                    // refreshed, since an edit has no row of its own.
                    if (message.isEdited()) {
                        store.previousEdits.remove(message.getReplaceId());
                        int indexOfChanged = store.messages.indexOf(store.messagesById.get(pendingMessage.getReplaceId()));
                        store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(indexOfChanged));
                    } else {
                        // The server timestamp may move the message. findInsertIndex passes over
                        // the message itself because a timestamp is never after itself. Example:
                        // with rows [A@10, P@15, B@20] and P now at 18, both indices are 1, so
                        // only a change is sent. With P at 25 the target is 3, so P is removed at
                        // 1 and the index is recomputed on the shorter list, giving 2.
                        int currentIndex = store.messages.indexOf(pendingMessage);
                        int insertIndex = store.findInsertIndex(pendingMessage);
                        if (currentIndex == insertIndex) {
                            int indexOfChanged = store.messages.indexOf(pendingMessage);
                            store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(indexOfChanged));
                        } else {
                            store.messages.remove(pendingMessage);
                            store.delegate.getChatMessageRemovedEventSubject().onNext(new ChatMessageRemovedEvent(currentIndex));
                            int printIndex = store.findInsertIndex(pendingMessage);
                            store.messages.add(printIndex, pendingMessage);
                            store.delegate.getChatMessageInsertedEventSubject().onNext(new ChatMessageInsertedEvent(printIndex));
                        }
                    }
                }
                // The break is needed because the list was changed through pendingMessages.remove
                // rather than the iterator, and advancing the iterator again would throw
                // ConcurrentModificationException; it also limits one echo to acknowledging one
                // pending message.
                break;
            }
        }
        // add this message only if it isn't the ack of an outgoing one
        if (!wasOutgoing) {
            // A plain new message is added only when its message id is not yet known, so a
            // repeated echo is ignored; it is then registered under both its oid and its message
            // id.
            if (!message.isEdited() && Strings.isNullOrEmpty(message.getReplaceId())) {
                if (!store.messagesById.containsKey(message.getMessageId())) {
                    int insertIndex = store.findInsertIndex(message);
                    Objects.toString(message.getTimestamp());
                    store.messages.add(insertIndex, message);
                    store.messagesById.put(message.getOid(), message);
                    store.messagesById.put(message.getMessageId(), message);
                    store.delegate.getChatMessageInsertedEventSubject().onNext(new ChatMessageInsertedEvent(insertIndex));
                }
            } else {
                message.getReplaceId();
                // If the original is not loaded, the edit is only stored and no row changes. The
                // incoming edit replaces any stored edit and keeps the original's reactions.
                ChatMessage original = store.messagesById.get(message.getReplaceId());
                if (original != null) {
                    message.setReactions(original.getReactions());
                }
                store.editedMessagesById.put(message.getReplaceId(), message);
                if (original != null) {
                    int indexOfChanged = store.messages.indexOf(original);
                    store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(indexOfChanged));
                }
            }
        }
        // Runs on every path, since an ack, a new row or a stored edit can each change which rows
        // are editable.
        store.updateEditableStates();
    }

    /**
     * The failed message is looked up by its server id. The flag is set on the pending object, but
     * for an edit the reported index is the original's row, which displays the edit. An unknown id
     * does nothing.
     */
    public static void markSendFailed(ChatMessageObservableStore store, ChatMessage message) {
        ChatMessage pendingMessage = store.messagesById.get(message.getServerId());
        if (pendingMessage != null) {
            store.pendingMessages.remove(pendingMessage);
            pendingMessage.setIsFailedToSend(true);
            int idx;
            if (!Strings.isNullOrEmpty(pendingMessage.getReplaceId())) {
                pendingMessage = store.messagesById.get(pendingMessage.getReplaceId());
            }
            idx = store.messages.indexOf(pendingMessage);
            store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(idx));
        }
    }

    /**
     * A new message gets a row at its timestamp position and is registered under its oid. An edit
     * gets no row: any earlier edit is first saved in previousEdits so a failed send can roll back
     * to it, then the new edit takes its place and the original's row is reported changed.
     */
    public static void addPendingMessage(ChatMessageObservableStore store, ChatMessage message) {
        if (Strings.isNullOrEmpty(message.getReplaceId())) {
            int idx = store.findInsertIndex(message);
            Objects.toString(message.getTimestamp());
            store.messages.add(idx, message);
            store.pendingMessages.add(message);
            store.messagesById.put(message.getOid(), message);
            store.delegate.getChatMessageInsertedEventSubject().onNext(new ChatMessageInsertedEvent(idx));
        } else {
            // This is an edited message
            store.pendingMessages.add(message);
            store.messagesById.put(message.getOid(), message);
            if (store.editedMessagesById.containsKey(message.getReplaceId())) {
                ChatMessage previousEdit = store.editedMessagesById.get(message.getReplaceId());
                store.previousEdits.put(message.getReplaceId(), previousEdit);
            }
            store.editedMessagesById.put(message.getReplaceId(), message);
            int indexOfChanged = store.messages.indexOf(store.messagesById.get(message.getReplaceId()));
            store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(indexOfChanged));
        }
        store.updateEditableStates();
    }

    public static void markNotEditable(ChatMessageObservableStore store, ChatMessage message) {
        message.setIsEditable(false);
        int index = store.messages.indexOf(message);
        store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(index));
    }

    /**
     * The message is removed before findInsertIndex runs so its old row cannot affect the new
     * position; the removed event is sent first, matching the order of the two list changes, and
     * the message is tracked as pending again.
     */
    public static void reinsertMessage(ChatMessageObservableStore store, ChatMessage message) {
        int oldIdx = store.messages.indexOf(message);
        store.messages.remove(message);
        store.delegate.getChatMessageRemovedEventSubject().onNext(new ChatMessageRemovedEvent(oldIdx));
        int newIdx = store.findInsertIndex(message);
        store.messages.add(newIdx, message);
        store.pendingMessages.add(message);
        store.delegate.getChatMessageInsertedEventSubject().onNext(new ChatMessageInsertedEvent(newIdx));
        store.updateEditableStates();
    }

    public static void notifyMessageChanged(ChatMessageObservableStore store, ChatMessage message) {
        int index = store.messages.indexOf(message);
        store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(index));
    }

    /**
     * Rolls an edit back after the server refused it. A saved earlier edit is restored when the
     * edit slot still exists; otherwise the stored edit is dropped so the original's own content
     * shows. The original's row is then refreshed and the refused body is published on the
     * edit-failed subject.
     */
    public static void handleEditFailed(ChatMessageObservableStore store, ChatMessage message) {
        ChatMessage pendingMessage = store.messagesById.get(message.getServerId());
        if (pendingMessage != null) {
            store.pendingMessages.remove(pendingMessage);
            if (!Strings.isNullOrEmpty(pendingMessage.getReplaceId())) {
                ChatMessage prevEdit = store.previousEdits.get(pendingMessage.getReplaceId());
                if (prevEdit != null && store.editedMessagesById.containsKey(pendingMessage.getReplaceId())) {
                    store.editedMessagesById.put(pendingMessage.getReplaceId(), prevEdit);
                } else {
                    store.editedMessagesById.remove(pendingMessage.getReplaceId());
                }
            }
            ChatMessage original = store.messagesById.get(pendingMessage.getReplaceId());
            int indexOfChanged = store.messages.indexOf(original);
            store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(indexOfChanged));
            store.delegate.getChatMessageEditFailedEventSubject().onNext(new ChatMessageEditFailedEvent(message.getBody()));
        }
    }

    /**
     * Adds a placeholder only when neither the row before its position nor the row at it is
     * already a PlaceholderChatMessage, so this insert never puts one next to another. Example:
     * rows [placeholder, M] with a timestamp between them give index 1; row 0 is a placeholder, so
     * nothing is added.
     */
    public static void insertTimestampPlaceholder(ChatMessageObservableStore store, DateTime timestamp) {
        MessageBase header = new ChatProvider.PlaceholderChatMessage();
        header.setTimestamp(timestamp);
        int index = store.findInsertIndex(header);
        if (index <= 0 || !(store.getMessage(index - 1) instanceof ChatProvider.PlaceholderChatMessage)) {
            if (index >= store.messages.size() || !(store.getMessage(index) instanceof ChatProvider.PlaceholderChatMessage)) {
                store.messages.add(index, header);
                store.delegate.getChatMessageInsertedEventSubject().onNext(new ChatMessageInsertedEvent(index));
            }
        }
    }

    public static void setPlaceholderError(ChatMessageObservableStore store, ChatProvider.PlaceholderChatMessage placeholder) {
        placeholder.setIsErrorReceived(true);
        int indexOfChanged = store.messages.indexOf(placeholder);
        store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(indexOfChanged));
    }

    /**
     * Every pending message is marked failed, and for an edit the original's row is reported. The
     * list is cleared only after the loop, since removing inside a for-each over it would throw.
     */
    public static void failAllPending(ChatMessageObservableStore store) {
        for (ChatMessage message : store.pendingMessages) {
            message.setIsFailedToSend(true);
            int index = store.messages.indexOf(Strings.isNullOrEmpty(message.getReplaceId()) ? message : store.messagesById.get(message.getReplaceId()));
            store.delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(index));
        }
        store.pendingMessages.clear();
    }

    /**
     * Walks rows from newest to oldest, reading each through its stored edit. With unlimited
     * editing, acked messages from me become editable. Otherwise such a message with time left
     * becomes editable, and a runnable coded 4 is scheduled for when that time runs out. Without
     * unlimited editing, the walk stops at the first message with under one second left, so older
     * rows are not visited.
     */
    private void updateEditableStates() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            MessageBase m = messages.get(i);
            if (m instanceof ChatMessage) {
                ChatMessage t = (ChatMessage) m;
                if (editedMessagesById.containsKey(t.getMessageId())) {
                    t = editedMessagesById.get(t.getMessageId());
                }
                boolean enableEverythingEnabled = delegate.isUnlimitedMessageEditEnabled();
                Seconds secondsRemaining = Seconds.seconds(t.secondsUntilExpiration(t.getTimestamp()));
                boolean canEdit = t.isFromMe() && t.isAcked();
                if (canEdit && enableEverythingEnabled) {
                    t.setIsEditable(true);
                } else if (canEdit && secondsRemaining.isGreaterThan(Seconds.ZERO)) {
                    t.setIsEditable(true);
                    Runnable stopEditingMessage = new ChatMessageStoreRunnable(this, t, 4);
                    handler.postDelayed(stopEditingMessage, TimeUnit.SECONDS.toMillis(secondsRemaining.getSeconds()));
                } else if (!enableEverythingEnabled && secondsRemaining.isLessThan(Seconds.ONE)) {
                    break;
                }
            }
        }
    }

    /**
     * Returns the position after the last row whose timestamp is strictly earlier, comparing
     * edited rows by their edit's timestamp. Example: with timestamps [10, 20, 30], 25 gives 2 and
     * 20 gives 1, so an equal timestamp goes before the existing ones. An empty list, or a message
     * older than all rows, gives 0.
     */
    private int findInsertIndex(MessageBase message) {
        int i;
        for (i = messages.size(); i > 0; --i) {
            MessageBase m = messages.get(i - 1);
            if (m instanceof ChatMessage) {
                ChatMessage t = (ChatMessage) m;
                if (editedMessagesById.containsKey(t.getMessageId())) {
                    m = editedMessagesById.get(t.getMessageId());
                }
            }
            if (message.getTimestamp().isAfter(m.getTimestamp())) {
                break;
            }
        }
        return i;
    }

    /**
     * Each post method only queues a runnable with its own numeric code on the main looper; the
     * work runs later on that thread, not during the call.
     */
    public final void postMessageUpdate(ChatMessage message) {
        handler.post(new ChatMessageStoreRunnable(this, message, 5));
    }

    public final void postPlaceholderChange(ChatProvider.PlaceholderChatMessage message) {
        handler.post(new PlaceholderMessageStoreRunnable(this, message, 1));
    }

    public final void postAck(ChatMessage message) {
        handler.post(new ChatMessageStoreRunnable(this, message, 3));

    }

    /**
     * A single row counts only if it is neither placeholder kind. An empty list gives false, and
     * any list of two or more rows gives true whatever it holds.
     */
    public final boolean hasRealMessages() {
        if (messages.size() == 1) {
            MessageBase message = messages.get(0);
            return !(message instanceof ChatProvider.PlaceholderChatMessage) && !(message instanceof ChatProvider.BeginningOfRoomPlaceholder);
        } else {
            return !messages.isEmpty();
        }
    }

    /**
     * Inserted directly at index 0 rather than through findInsertIndex, taking the first row's
     * timestamp so it sits with the top row; with no rows it uses the current time minus 20 years.
     */
    public final void addBeginningOfRoom() {
        MessageBase placeholder = new ChatProvider.BeginningOfRoomPlaceholder();
        DateTime timestamp = getMessageCount() > 0 ?
            getMessage(0).getTimestamp().toDateTimeISO() : new DateTime().withPeriodAdded(Years.years(20), -1);
        placeholder.setTimestamp(timestamp);
        messages.add(0, placeholder);
        delegate.getChatMessageInsertedEventSubject().onNext(new ChatMessageInsertedEvent(0));
    }

    public final void postTimestampPlaceholder(DateTime timestamp) {
        handler.post(new ChatDelegateRunnable(this, timestamp, 2));
    }

    /**
     * Does nothing when the placeholder is not a row; the index is read before removal so the
     * event names the slot it left.
     */
    public final void removePlaceholder(ChatProvider.PlaceholderChatMessage placeholder) {
        int index = messages.indexOf(placeholder);
        if (index != -1) {
            messages.size();
            messages.remove(placeholder);
            messages.size();
            delegate.getChatMessageRemovedEventSubject().onNext(new ChatMessageRemovedEvent(index));
        }
    }

    public int getMessageCount() {
        return messages.size();
    }

    public final void postRefresh() {
        handler.post(new ChatTaskRunnable(this, 0));
    }

    /**
     * A row whose message id has a stored edit is returned as that edit, so callers see edited
     * content at the original's position.
     */
    public final MessageBase getMessage(int i) {
        MessageBase message = messages.get(i);
        if (message instanceof ChatMessage) {
            ChatMessage t = (ChatMessage) message;
            if (editedMessagesById.containsKey(t.getMessageId())) {
                message = editedMessagesById.get(t.getMessageId());
            }
        }
        return message;
    }

    /**
     * Key order: a non-empty replace id wins, so an edit resolves to its original; otherwise the
     * message id is used, or the oid when the message id is empty.
     */
    public final ChatMessage getStoredMessage(ChatMessage message) {
        return messagesById.get(Strings.isNullOrEmpty(message.getReplaceId()) ? Strings.isNullOrEmpty(message.getMessageId()) ? message.getOid() : message.getMessageId() : message.getReplaceId());
    }

    public final void postPlaceholderError(ChatProvider.PlaceholderChatMessage placeholderChatMessage) {
        handler.post(new PlaceholderMessageStoreRunnable(this, placeholderChatMessage, 0));
    }

    public final void postUploadRemoval(ImageUploadChatMessage message) {
        handler.post(new ChatDelegateRunnable(this, message, 3));
    }

    public final void postFailedState(ChatMessage message) {
        handler.post(new ChatMessageStoreRunnable(this, message, 1));
    }

    public final void postReactions(ChatMessage message) {
        handler.post(new ChatMessageStoreRunnable(this, message, 7));
    }

    public final void postEditStatus(ChatMessage message) {
        handler.post(new ChatMessageStoreRunnable(this, message, 6));
    }

    public final void postSendRetry(ChatMessage message) {
        handler.post(new ChatMessageStoreRunnable(this, message, 0));
    }

    public final void postPendingMessage(ChatMessage message) {
        handler.post(new ChatMessageStoreRunnable(this, message, 2));
    }


    /**
     * Merges a loaded batch into the rows and returns how many messages were added or applied as
     * edits. The list must be non-empty, because its first element is read at once. Messages are
     * handled in segments of consecutive items that share one insert position, computed before
     * that segment goes in. Each segment's new rows are announced in one count-and-start event,
     * and duplicates are removed from the caller's list at the end.
     */
    public final int addMessages(List<ChatMessage> list) {
        int firstAdded = findInsertIndex(list.get(0));
        ArrayList<ChatMessage> duplicates = new ArrayList<>();
        int added = 0;
        int segmentSize = 0;
        int inserted = 0;
        int firstIndexOfSublist = 0;
        while (firstIndexOfSublist < list.size()) {
            // count the following messages that share the same insert position
            for (int segmentIdx = firstIndexOfSublist; segmentIdx < list.size() && firstAdded == findInsertIndex(list.get(segmentIdx)); ++segmentIdx) {
                ++segmentSize;
            }
            // Example: rows [10, 50] and input [20, 30, 60] give positions 1, 1 and 2, so 20 and
            // 30 form the first segment; they go to 1 and 2 and one event (2, 1) is sent. Then 60
            // lands at 4 in its own segment with event (1, 4), and 3 is returned.
            int toInsert = 0;
            int segmentEnd = firstIndexOfSublist + segmentSize;
            for (int idx = firstIndexOfSublist; idx < segmentEnd; idx++) {
                ++inserted;
                ChatMessage m = list.get(idx);
                // An edit is skipped when the stored edit for the same original is as new or
                // newer, so an older copy never overwrites a later edit; otherwise it replaces the
                // stored one.
                if (m.isEdited() && m.getReplaceId() != null) {
                    ChatMessage original = editedMessagesById.get(m.getReplaceId());
                    if (original != null) {
                        if (original.getTimestamp().getMillis() >= DateTimeUtils.getInstantMillis(m.getTimestamp())) {
                            continue;
                        }
                    }
                    editedMessagesById.put(m.getReplaceId(), m);
                    // When the original has a row, the insert event gathered so far is sent first
                    // so the changed index refers to rows already announced; the counter restarts,
                    // and the next new row sets a fresh start index.
                    if (messagesById.containsKey(m.getReplaceId())) {
                        if (toInsert > 0) {
                            delegate.getChatMessagesInsertedEventSubject().onNext(new ChatMessagesInsertedEvent(toInsert, firstAdded));
                            toInsert = 0;
                        }
                        int index = messages.indexOf(messagesById.get(m.getReplaceId()));
                        delegate.getChatMessageChangedEventSubject().onNext(new ChatMessageChangedEvent(index));
                    }
                    ++added;
                } else if (!messagesById.containsKey(m.getMessageId())) {
                    // A new row goes in at its own sorted position; the first one after a reset
                    // fixes the start index, and the event reports the batch as that many rows
                    // starting there.
                    int insertIndex = findInsertIndex(m);
                    if (toInsert == 0) {
                        firstAdded = insertIndex;
                    }
                    ++toInsert;
                    ++added;
                    messages.add(insertIndex, m);
                    messagesById.put(m.getMessageId(), m);
                } else {
                    // Already-stored messages are collected and taken out of the input after the
                    // loop, so the caller's list no longer holds duplicates.
                    duplicates.add(m);
                }
            }
            if (toInsert > 0) {
                delegate.getChatMessagesInsertedEventSubject().onNext(new ChatMessagesInsertedEvent(toInsert, firstAdded));
            }
            // inserted counts every message handled, including skipped ones, so this tells whether
            // input remains; the next segment's position is computed against the rows as they are
            // now.
            if (inserted < list.size()) {
                firstAdded = findInsertIndex(list.get(segmentEnd));
                segmentSize = 0;
            }
            firstIndexOfSublist = segmentEnd;
        }
        for (ChatMessage duplicate : duplicates) {
            list.remove(duplicate);
        }
        updateEditableStates();
        return added;
    }

}
