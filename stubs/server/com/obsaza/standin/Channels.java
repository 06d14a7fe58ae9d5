// Stands in for the platform's notification service: streaming channels made per access token, their
// topic subscriptions, and the WebSocket each channel's connectUri opens, on which every event of a
// subscribed topic is pushed as {"topicName": ..., "eventBody": {...}}.
package com.obsaza.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class Channels {

    static final class Channel {
        final String id = UUID.randomUUID().toString();
        final String token;
        final Set<String> topics = new LinkedHashSet<>();
        final List<WebSocket> sockets = new ArrayList<>();

        Channel(String token) {
            this.token = token;
        }
    }

    private final String apiHost;
    private final Map<String, Channel> channels = new LinkedHashMap<>();

    Channels(String apiHost) {
        this.apiHost = apiHost;
    }

    synchronized ObjectNode json(Channel c) {
        return Directory.JSON.createObjectNode().put("id", c.id)
            .put("connectUri", "wss://" + apiHost + "/channels/" + c.id).put("expires", "2099-01-01T00:00:00.000Z");
    }

    synchronized Channel create(String token) {
        Channel c = new Channel(token);
        channels.put(c.id, c);
        return c;
    }

    synchronized List<Channel> of(String token) {
        List<Channel> out = new ArrayList<>();
        for (Channel c : channels.values()) if (c.token.equals(token)) out.add(c);
        return out;
    }

    synchronized Channel get(String id) {
        return channels.get(id);
    }

    /** Replaces (or, when add is true, extends) a channel's topics; answers the topics it now has. */
    synchronized ObjectNode subscribe(Channel c, JsonNode topics, boolean add) {
        if (!add) c.topics.clear();
        for (JsonNode t : topics) if (t.hasNonNull("id")) c.topics.add(t.path("id").asText());
        return subscriptions(c);
    }

    synchronized ObjectNode subscriptions(Channel c) {
        ObjectNode out = Directory.JSON.createObjectNode();
        ArrayNode entities = out.putArray("entities");
        for (String t : c.topics) entities.addObject().put("id", t);
        return out;
    }

    /** The WebSocket upgrade of a channel's connectUri. */
    MockResponse open(Channel c) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                synchronized (Channels.this) {
                    c.sockets.add(webSocket);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                drop(webSocket);
                webSocket.close(code, null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                drop(webSocket);
            }

            private void drop(WebSocket webSocket) {
                synchronized (Channels.this) {
                    c.sockets.remove(webSocket);
                }
            }
        });
    }

    /** Pushes an event to every open socket of every channel subscribed to the topic. */
    synchronized void publish(String topic, JsonNode body) {
        String text = Directory.JSON.createObjectNode().put("topicName", topic).set("eventBody", body).toString();
        for (Channel c : channels.values()) {
            if (c.topics.contains(topic)) for (WebSocket s : c.sockets) s.send(text);
        }
    }

    /** Pushes an event to every open socket of the channels made with a token, whatever they subscribe. */
    synchronized void publishToToken(String token, String topic, JsonNode body) {
        String text = Directory.JSON.createObjectNode().put("topicName", topic).set("eventBody", body).toString();
        for (Channel c : of(token)) for (WebSocket s : c.sockets) s.send(text);
    }
}
