// Stands in for the platform's chat archive: every message the chat server delivers (reported by its
// module), from which the history, message search, chat roster, room participants and unread badges
// are computed; badge changes are pushed to the owner's badge topic.
package com.obsaza.standin;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class ChatLog {

    static final class Message {
        String id;
        String oid;
        String from;
        String to;
        boolean room;
        String body;
        long created;
        /** The chat server's time of the message in microseconds, finer than created: the log's order. */
        long at;
        long modified;
        String replaces;
        boolean edited;

        /** The chat this message belongs to, as seen by the given person's JID. */
        String chatOf(String jid) {
            return room ? to : from.equals(jid) ? to : from;
        }

        boolean visibleTo(String jid, Set<String> roomsOf) {
            return room ? roomsOf.contains(to) : from.equals(jid) || to.equals(jid);
        }
    }

    static final class Badge {
        int unread;
        long last;
    }

    private final Directory directory;
    private final Channels channels;
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Set<String>> participants = new LinkedHashMap<>();
    private final Map<String, Map<String, Badge>> badges = new LinkedHashMap<>();

    ChatLog(Directory directory, Channels channels) {
        this.directory = directory;
        this.channels = channels;
    }

    static String bare(String jid) {
        if (jid == null) return "";
        int slash = jid.indexOf('/');
        return (slash < 0 ? jid : jid.substring(0, slash)).toLowerCase(java.util.Locale.ROOT);
    }

    static String iso(long millis) {
        return Instant.ofEpochMilli(millis).toString();
    }

    static long millis(String iso, long fallback) {
        if (iso == null || iso.isEmpty()) return fallback;
        try {
            return Instant.parse(iso).toEpochMilli();
        } catch (RuntimeException e) {
            try {
                return java.time.OffsetDateTime.parse(iso).toInstant().toEpochMilli();
            } catch (RuntimeException e2) {
                return fallback;
            }
        }
    }

    /**
     * A message the chat server delivered ({id, oid, from, to, type, body, stamp, at, replace,
     * occupants}) or a room join. The chat server reports a burst of messages concurrently: each is
     * filed at its place in time, not in the order the reports come in.
     */
    void record(JsonNode report) {
        String from = bare(report.path("from").asText());
        String to = bare(report.path("to").asText());
        boolean room = "groupchat".equals(report.path("type").asText());
        long now = millis(report.path("stamp").asText(), System.currentTimeMillis());
        List<String> toBadge = new ArrayList<>();
        synchronized (this) {
            if ("join".equals(report.path("event").asText())) {
                participants.computeIfAbsent(to, k -> new LinkedHashSet<>()).add(from);
                return;
            }
            if (room) {
                Set<String> in = participants.computeIfAbsent(to, k -> new LinkedHashSet<>());
                in.add(from);
                report.path("occupants").forEach(o -> in.add(bare(o.asText())));
            }
            String replace = report.path("replace").asText("");
            Message original = replace.isEmpty() ? null : find(replace);
            Message m = new Message();
            m.id = report.path("id").asText();
            m.oid = report.path("oid").asText("");
            m.from = from;
            m.to = to;
            m.room = room;
            m.body = report.path("body").asText("");
            m.created = now;
            m.at = report.path("at").asLong(now * 1000);
            m.modified = now;
            m.replaces = original != null ? original.id : replace.isEmpty() ? null : replace;
            int at = messages.size();
            while (at > 0 && messages.get(at - 1).at > m.at) at--;
            messages.add(at, m);
            if (original != null) {
                original.body = m.body;
                original.edited = true;
                original.modified = now;
                return;
            }
            if (room) {
                for (String p : participants.get(to)) if (!p.equals(from)) toBadge.add(p);
            } else {
                toBadge.add(to);
            }
        }
        for (String jid : toBadge) {
            Directory.Person owner = directory.find(jid);
            if (owner != null) badge(owner, room ? to : from, 1, now);
        }
    }

    private Message find(String id) {
        for (Message m : messages) if (m.id.equals(id) || m.oid.equals(id)) return m;
        return null;
    }

    /** Changes a person's unread count for a chat (delta 0 clears it) and pushes the new count. */
    void badge(Directory.Person owner, String chat, int delta, long when) {
        // Reports come in on several threads: the counts are pushed in the order they were made.
        synchronized (this) {
            Badge b = badges.computeIfAbsent(owner.id, k -> new LinkedHashMap<>()).computeIfAbsent(chat, k -> new Badge());
            b.unread = delta == 0 ? 0 : b.unread + delta;
            if (delta != 0) b.last = when;
            ObjectNode event = Directory.JSON.createObjectNode();
            event.putObject("entity").put("jabberId", chat);
            event.put("unreadCount", b.unread).put("lastUnreadNotificationDate", iso(b.last == 0 ? when : b.last));
            channels.publish("v2.users." + owner.id + ".badges.chats", event);
        }
    }

    synchronized List<Map.Entry<String, Badge>> badges(Directory.Person owner) {
        List<Map.Entry<String, Badge>> out = new ArrayList<>();
        for (Map.Entry<String, Badge> e : badges.getOrDefault(owner.id, Map.of()).entrySet()) {
            if (e.getValue().unread > 0) out.add(e);
        }
        return out;
    }

    synchronized int unread(Directory.Person owner, String chat) {
        Badge b = badges.getOrDefault(owner.id, Map.of()).get(chat);
        return b == null ? 0 : b.unread;
    }

    synchronized Set<String> roomsOf(String jid) {
        Set<String> out = new LinkedHashSet<>();
        for (Map.Entry<String, Set<String>> e : participants.entrySet()) if (e.getValue().contains(jid)) out.add(e.getKey());
        for (Directory.Group g : directory.groups.values()) {
            Directory.Person p = directory.find(jid);
            if (p != null && g.members.contains(p.id)) out.add(g.jid);
        }
        return out;
    }

    synchronized boolean isParticipant(String room, String jid) {
        Directory.Group g = directory.group(room);
        Directory.Person p = directory.find(jid);
        if (g != null && p != null && g.members.contains(p.id)) return true;
        return participants.getOrDefault(bare(room), Set.of()).contains(bare(jid));
    }

    /**
     * A chat's messages as the given person sees them, oldest first: those before "end", or from
     * "start" on (ISO times; the app asks for newer pages from its newest message's time plus 1 ms), at most limit, the ones nearest the bound. Edits stay separate entries
     * when raw, else they are folded into the message they edit.
     */
    synchronized List<Message> history(String me, String chat, String start, String end, int limit, boolean raw) {
        chat = bare(chat);
        long after = millis(start, Long.MIN_VALUE);
        long before = millis(end, Long.MAX_VALUE);
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (!raw && m.replaces != null) continue;
            boolean inChat = m.room ? m.to.equals(chat) : (m.from.equals(me) && m.to.equals(chat)) || (m.from.equals(chat) && m.to.equals(me));
            if (inChat && m.created >= after && m.created < before) out.add(m);
        }
        if (limit > 0 && out.size() > limit) {
            out = start != null && end == null ? new ArrayList<>(out.subList(0, limit))
                : new ArrayList<>(out.subList(out.size() - limit, out.size()));
        }
        return out;
    }

    /** Message search: every message the person can see, newest first. */
    synchronized List<Message> visible(String me) {
        Set<String> rooms = roomsOf(me);
        List<Message> out = new ArrayList<>();
        for (Message m : messages) if (m.replaces == null && m.visibleTo(me, rooms)) out.add(m);
        out.sort(Comparator.comparingLong((Message m) -> m.created).reversed());
        return out;
    }

    /** The person's chats: the chat JID and its latest message, newest first. */
    synchronized List<Message> chats(String me) {
        Map<String, Message> latest = new LinkedHashMap<>();
        for (Message m : visible(me)) latest.putIfAbsent(m.chatOf(me), m);
        return new ArrayList<>(latest.values());
    }
}
