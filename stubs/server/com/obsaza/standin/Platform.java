// Stands in for the platform's login, apps and api hosts: sign-in (authorize, token, logout, session,
// password), the platform API the SDK client calls and the app's own REST interfaces, every answer
// computed from the Directory and the request. Tokens are the seed's fixed token per person.
package com.obsaza.standin;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class Platform extends Dispatcher {

    /** One request: its method, path, query, body and the person its token names. */
    static final class Call {
        final RecordedRequest request;
        final String method;
        final HttpUrl url;
        final String path;
        final String body;
        final String token;
        Directory.Person me;
        Matcher match;

        Call(RecordedRequest request) {
            this.request = request;
            this.method = request.getMethod();
            this.url = request.getRequestUrl();
            this.path = url.encodedPath();
            this.body = request.getBody().readUtf8();
            String auth = request.getHeader("Authorization");
            this.token = auth != null && auth.regionMatches(true, 0, "bearer ", 0, 7) ? auth.substring(7).trim() : null;
        }

        boolean is(String method, String regex) {
            if (!this.method.equals(method)) return false;
            match = Pattern.compile(regex).matcher(path);
            return match.matches();
        }

        String group(int i) {
            return HttpUrl.parse("https://x/" + match.group(i)).pathSegments().get(0);
        }

        String query(String name) {
            return url.queryParameter(name);
        }

        int query(String name, int fallback) {
            try {
                return Integer.parseInt(query(name));
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        JsonNode json() {
            try {
                return body.isEmpty() ? Directory.JSON.createObjectNode() : Directory.JSON.readTree(body);
            } catch (Exception e) {
                return Directory.JSON.createObjectNode();
            }
        }

        String form(String name) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals(name)) {
                    return java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
                }
            }
            return null;
        }
    }

    final Directory directory;
    final Channels channels = new Channels(StandIns.API_HOST);
    final ChatLog chatLog;
    final Search search;
    private final Map<String, Directory.Person> codes = new HashMap<>();
    private final Set<String> revoked = new HashSet<>();

    Platform(Directory directory) {
        this.directory = directory;
        this.chatLog = new ChatLog(directory, channels);
        this.search = new Search(directory, chatLog);
    }

    static MockResponse json(int code, JsonNode body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
            .setBody(body.toString());
    }

    static MockResponse ok(JsonNode body) {
        return json(200, body);
    }

    static MockResponse error(int code, String errorCode, String message) {
        return json(code, Directory.JSON.createObjectNode().put("status", code).put("code", errorCode)
            .put("message", message).put("contextId", UUID.randomUUID().toString()));
    }

    static MockResponse noContent() {
        return new MockResponse().setResponseCode(204);
    }

    static MockResponse redirect(String location) {
        return new MockResponse().setResponseCode(302).setHeader("Location", location).setHeader("Content-Length", "0");
    }

    private Directory.Person byToken(String token) {
        if (token == null) return null;
        synchronized (this) {
            if (revoked.contains(token)) return null;
        }
        for (Directory.Person p : directory.people()) if (p.token.equals(token)) return p;
        return null;
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        Call call = new Call(request);
        try {
            MockResponse signIn = signIn(call);
            if (signIn != null) return signIn;
            // Pictures, channel sockets and the chat server's reports need no token; the APIs do.
            call.me = byToken(call.token);
            if (call.me == null && (call.token != null || call.path.matches("/(api|realtime|directory|platform)/.*"))) {
                return error(401, "bad.credentials", "Invalid login credentials.");
            }
            MockResponse answer = answer(call);
            return answer != null ? answer : error(404, "not.found", "No resource at " + call.method + " " + call.path);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return error(500, "internal.server.error", String.valueOf(e));
        }
    }

    // ---- sign-in: login host pages, token endpoint, session and password on the apps host ----

    private MockResponse signIn(Call c) {
        // Any authorize request gets a code at once, with no sign-in page, for the person named by
        // user or login_hint, or else the first person; client_id is ignored and redirect_uri is
        // not checked. A standard OAuth 2.0 authorization server authenticates the user first and
        // redirects only to a URI registered for the client.
        if (c.is("GET", "/authorize")) {
            String redirect = c.query("redirect_uri");
            if (redirect == null) return error(400, "invalid_request", "redirect_uri is required");
            Directory.Person p = directory.find(c.query("user"));
            if (p == null) p = directory.find(c.query("login_hint"));
            if (p == null) p = directory.first();
            String code = UUID.randomUUID().toString().replace("-", "");
            synchronized (this) {
                codes.put(code, p);
            }
            // The redirect is the app's own scheme, which HttpUrl does not take.
            String to = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code;
            if (c.query("state") != null) to += "&state=" + java.net.URLEncoder.encode(c.query("state"), java.nio.charset.StandardCharsets.UTF_8);
            return redirect(to);
        }
        // The token endpoint takes no client authentication and does not check that a code's
        // client or redirect_uri match the authorize request, as a standard OAuth 2.0 server must.
        // A code here has no lifetime, though, as in the standard, it can be redeemed only once
        // because codes.remove drops it.
        if (c.is("POST", "/oauth/token")) {
            String grant = c.form("grant_type");
            Directory.Person p = null;
            synchronized (this) {
                if ("authorization_code".equals(grant)) {
                    p = codes.remove(String.valueOf(c.form("code")));
                } else if ("refresh_token".equals(grant)) {
                    String refresh = String.valueOf(c.form("refresh_token"));
                    for (Directory.Person q : directory.people()) {
                        if (refresh.equals("refresh-" + q.token) && !revoked.contains(refresh)) p = q;
                    }
                } else {
                    return json(400, Directory.JSON.createObjectNode().put("error", "unsupported_grant_type"));
                }
                if (p == null) return json(400, Directory.JSON.createObjectNode().put("error", "invalid_grant"));
                revoked.remove(p.token);
                revoked.remove("refresh-" + p.token);
            }
            // The access token is always the person's fixed seed token, and the refresh token is
            // that token with "refresh-" in front, so every sign-in and refresh for a person gives
            // the same pair. expires_in is reported, but nothing in this stub expires a token;
            // only revocation makes it fail.
            return ok(Directory.JSON.createObjectNode().put("access_token", p.token).put("token_type", "bearer")
                .put("refresh_token", "refresh-" + p.token).put("expires_in", 86400));
        }
        if (c.is("GET", "/logout")) {
            String back = c.query("redirect_uri");
            if (back == null) back = c.query("returnTo");
            return back != null ? redirect(back)
                : new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><body>Signed out.</body></html>");
        }
        return null;
    }

    /** Revokes the token the call carries and tells its channels. */
    private MockResponse revoke(Call c) {
        synchronized (this) {
            revoked.add(c.me.token);
            revoked.add("refresh-" + c.me.token);
        }
        channels.publishToToken(c.me.token, "v2.system.token_revoked." + c.me.id,
            Directory.JSON.createObjectNode().put("userId", c.me.id));
        return noContent();
    }

    private MockResponse answer(Call c) {
        Directory.Person me = c.me;
        if (c.is("GET", "/api/v2/session")) {
            if (c.token == null) return error(401, "bad.credentials", "Missing token.");
            return ok(directory.session(me));
        }
        if (c.is("GET", "/api/v2/passwordRequirements")) {
            ObjectNode out = Directory.JSON.createObjectNode();
            out.set("res", directory.seed.path("passwordRequirements"));
            return ok(out);
        }
        if (c.is("POST", "/api/v1/changePassword")) return changePassword(c);
        if (c.is("DELETE", "/api/v2/tokens/me")) return revoke(c);
        MockResponse answer = sdk(c);
        if (answer == null) answer = directoryApis(c);
        if (answer == null) answer = chats(c);
        return answer;
    }

    private Directory.Person person(String id, Call c) {
        return "me".equals(id) ? c.me : directory.find(id);
    }

    private static Set<String> expand(Call c) {
        Set<String> out = new HashSet<>();
        for (String e : c.url.queryParameterValues("expand")) if (e != null) out.addAll(java.util.Arrays.asList(e.split(",")));
        return out;
    }

    private static ObjectNode entities(Iterable<? extends JsonNode> items) {
        ObjectNode out = Directory.JSON.createObjectNode();
        com.fasterxml.jackson.databind.node.ArrayNode list = out.putArray("entities");
        items.forEach(list::add);
        return out;
    }

    /** A page of a list: entities, pageSize, pageNumber, total, pageCount. */
    private static ObjectNode page(java.util.List<? extends JsonNode> items, int pageNumber, int pageSize) {
        pageSize = Math.max(1, pageSize);
        pageNumber = Math.max(1, pageNumber);
        int from = Math.min(items.size(), (pageNumber - 1) * pageSize);
        ObjectNode out = entities(items.subList(from, Math.min(items.size(), from + pageSize)));
        out.put("pageSize", pageSize).put("pageNumber", pageNumber).put("total", items.size())
            .put("pageCount", (items.size() + pageSize - 1) / pageSize);
        return out;
    }

    // ---- the platform API that the SDK client calls ----

    private MockResponse sdk(Call c) {
        Directory.Person me = c.me;
        JsonNode seed = directory.seed;
        if (c.is("GET", "/api/v2/users/([^/]+)")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "User not found");
            ObjectNode user = directory.user(p, expand(c));
            if (p == me) {
                com.fasterxml.jackson.databind.node.ArrayNode permissions = user.putObject("authorization").putArray("permissions");
                p.seed.path("permissions").forEach(permissions::add);
                user.putObject("geolocationSettings").put("enabled", p.seed.path("geolocationEnabled").asBoolean());
            }
            return ok(user);
        }
        if (c.is("PUT", "/api/v2/users/([^/]+)/outofoffice")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "User not found");
            ObjectNode ooo = (ObjectNode) c.json();
            ooo.put("active", ooo.path("active").asBoolean(false));
            ooo.remove("user");
            p.outOfOffice = ooo;
            channels.publish("v2.users." + p.id + ".outofoffice", ooo);
            return ok(ooo);
        }
        if (c.is("GET", "/api/v2/users/([^/]+)/outofoffice")) {
            Directory.Person p = person(c.group(1), c);
            return p == null ? error(404, "not.found", "User not found") : ok(p.outOfOffice);
        }
        if (c.is("PATCH", "/api/v2/users/([^/]+)/presences/([^/]+)")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "User not found");
            JsonNode body = c.json();
            String definition = body.path("presenceDefinition").path("id").asText(p.presence.path("id").asText());
            if (directory.presenceDefinition(definition) == null) return error(400, "bad.request", "Unknown presence definition");
            p.presence = Directory.JSON.createObjectNode().put("id", definition)
                .put("message", body.has("message") ? body.path("message").asText("") : p.presence.path("message").asText(""));
            ObjectNode presence = directory.presenceJson(p);
            channels.publish("v2.users." + p.id + ".presence", presence);
            return ok(presence);
        }
        if (c.is("GET", "/api/v2/users/([^/]+)/presences/([^/]+)")) {
            Directory.Person p = person(c.group(1), c);
            return p == null ? error(404, "not.found", "User not found") : ok(directory.presenceJson(p));
        }
        if (c.is("GET", "/api/v2/presencedefinitions") || c.is("GET", "/api/v2/presence/definitions")) {
            boolean byDivision = c.path.startsWith("/api/v2/presence/");
            java.util.List<String> divisions = c.url.queryParameterValues("divisionId");
            boolean inDivision = divisions.contains(seed.path("division").path("id").asText());
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            for (JsonNode d : seed.path("presenceDefinitions")) {
                if (byDivision && !(d.path("division").asBoolean() && inDivision)) continue;
                if (!byDivision && d.path("division").asBoolean()) continue;
                ObjectNode def = Directory.JSON.createObjectNode().put("id", d.path("id").asText())
                    .put("systemPresence", d.path("systemPresence").asText()).put("deactivated", d.path("deactivated").asBoolean(false))
                    .put("primary", !d.path("division").asBoolean()).put("createdDate", "2024-01-15T12:00:00.000Z");
                def.putObject("languageLabels").put("en_US", d.path("label").asText());
                if (d.path("division").asBoolean()) def.putObject("division").put("id", seed.path("division").path("id").asText());
                list.add(def);
            }
            return ok(byDivision ? entities(list) : page(list, c.query("pageNumber", 1), c.query("pageSize", 25)));
        }
        if (c.is("GET", "/api/v2/authorization/divisionspermitted/paged/me")) {
            ObjectNode division = ((ObjectNode) seed.path("division")).deepCopy();
            return ok(page(java.util.List.of(division), c.query("pageNumber", 1), c.query("pageSize", 25)));
        }
        if (c.is("GET", "/api/v2/languages/translations/organization")) return ok(directory.translations());
        if (c.is("GET", "/api/v2/tokens/me")) {
            ObjectNode out = Directory.JSON.createObjectNode();
            out.putObject("organization").put("id", directory.org.path("id").asText()).put("name", directory.org.path("name").asText());
            out.putObject("OAuthClient").put("id", "mobile").put("name", directory.org.path("oauthClientName").asText());
            out.putObject("homeOrganization").put("id", directory.org.path("id").asText());
            return ok(out);
        }
        if (c.is("GET", "/api/v2/notifications/channels")) {
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            if ("token".equalsIgnoreCase(c.query("includechannels"))) {
                for (Channels.Channel ch : channels.of(c.token == null ? me.token : c.token)) list.add(channels.json(ch));
            }
            return ok(entities(list));
        }
        if (c.is("POST", "/api/v2/notifications/channels")) {
            return ok(channels.json(channels.create(c.token == null ? me.token : c.token)));
        }
        if (c.path.startsWith("/api/v2/notifications/channels/") && c.path.endsWith("/subscriptions")
            && c.is(c.method, "/api/v2/notifications/channels/([^/]+)/subscriptions")) {
            Channels.Channel ch = channels.get(c.group(1));
            if (ch == null) return error(404, "not.found", "Channel not found");
            switch (c.method) {
                case "PUT": return ok(channels.subscribe(ch, c.json(), false));
                case "POST": return ok(channels.subscribe(ch, c.json(), true));
                case "DELETE": channels.subscribe(ch, Directory.JSON.createArrayNode(), false); return noContent();
                default: return ok(channels.subscriptions(ch));
            }
        }
        if (c.is("GET", "/channels/([^/]+)")) {
            Channels.Channel ch = channels.get(c.group(1));
            return ch == null ? error(404, "not.found", "Channel not found") : channels.open(ch);
        }
        if (c.is("PUT", "/api/v2/users/([^/]+)/routingstatus")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "User not found");
            p.routingStatus = Directory.JSON.createObjectNode().put("userId", p.id)
                .put("status", c.json().path("status").asText("OFF_QUEUE")).put("startTime", java.time.Instant.now().toString());
            channels.publish("v2.users." + p.id + ".routingStatus",
                Directory.JSON.createObjectNode().set("routingStatus", p.routingStatus.deepCopy()));
            return ok(p.routingStatus);
        }
        if (c.is("GET", "/api/v2/users/([^/]+)/routingstatus")) {
            Directory.Person p = person(c.group(1), c);
            return p == null ? error(404, "not.found", "User not found") : ok(p.routingStatus);
        }
        if (c.is("PATCH", "/api/v2/users/([^/]+)/geolocations/([^/]+)")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "User not found");
            ObjectNode body = (ObjectNode) c.json();
            ObjectNode place = nearestPlace(body.path("latitude").asDouble(), body.path("longitude").asDouble());
            body.put("id", c.group(2));
            if (place != null) body.put("country", place.path("country").asText()).put("region", place.path("region").asText())
                .put("city", place.path("city").asText());
            p.geolocation = Directory.JSON.createObjectNode().put("country", body.path("country").asText(""))
                .put("region", body.path("region").asText("")).put("city", body.path("city").asText(""));
            channels.publish("v2.users." + p.id + ".geolocation", p.geolocation);
            return ok(body);
        }
        if (c.is("GET", "/api/v2/badges/chats")) {
            int pageSize = c.query("pageSize", 100);
            int pageNumber = c.query("pageNumber", 1);
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            for (java.util.Map.Entry<String, ChatLog.Badge> e : chatLog.badges(me)) {
                ObjectNode b = Directory.JSON.createObjectNode().put("unreadCount", e.getValue().unread)
                    .put("lastUnreadNotificationDate", ChatLog.iso(e.getValue().last));
                b.putObject("entity").put("jid", e.getKey()).put("id", e.getKey());
                list.add(b);
            }
            ObjectNode out = page(list, pageNumber, pageSize);
            if (pageNumber * pageSize < list.size()) {
                out.put("nextUri", "/api/v2/badges/chats?pageSize=" + pageSize + "&pageNumber=" + (pageNumber + 1));
            }
            return ok(out);
        }
        if (c.is("DELETE", "/api/v2/badges/chats/([^/]+)")) {
            chatLog.badge(me, ChatLog.bare(c.group(1)), 0, System.currentTimeMillis());
            return noContent();
        }
        if (c.is("GET", "/api/v2/chats/rooms/([^/]+)/participants/([^/]+)")) {
            if (!chatLog.isParticipant(c.group(1), c.group(2))) return error(404, "not.found", "Not a participant of the room");
            Directory.Person p = directory.find(c.group(2));
            ObjectNode out = Directory.JSON.createObjectNode().put("jid", ChatLog.bare(c.group(2)));
            if (p != null) out.put("id", p.id).put("name", p.name);
            return ok(out);
        }
        if (c.is("POST", "/api/v2/search")) {
            ObjectNode out = search.search(c.json(), me);
            // With profile=true the people found are answered as their field-based profiles.
            if ("true".equals(c.query("profile"))) {
                com.fasterxml.jackson.databind.node.ArrayNode results = (com.fasterxml.jackson.databind.node.ArrayNode) out.path("results");
                for (int i = 0; i < results.size(); i++) {
                    Directory.Person p = "users".equals(results.get(i).path("_type").asText()) ? directory.find(results.get(i).path("id").asText()) : null;
                    if (p != null) results.set(i, directory.profile(p).put("_type", "users"));
                }
            }
            return ok(out);
        }
        if (c.is("POST", "/api/v2/search/suggest")) return ok(search.suggest(c.json(), me));
        if (c.is("GET", "/api/v2/search")) {
            String q64 = c.query("q64");
            if (q64 == null) return error(400, "bad.request", "q64 is required");
            try {
                ObjectNode request = (ObjectNode) Search.decode(q64);
                java.util.List<String> expand = c.url.queryParameterValues("expand");
                if (!expand.isEmpty()) {
                    com.fasterxml.jackson.databind.node.ArrayNode list = request.putArray("expand");
                    expand.forEach(list::add);
                }
                return ok(search.search(request, me));
            } catch (java.io.IOException | ClassCastException e) {
                return error(400, "bad.request", "q64 is not a search request");
            }
        }
        return null;
    }

    private ObjectNode nearestPlace(double latitude, double longitude) {
        ObjectNode best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JsonNode place : directory.seed.path("places")) {
            double dLat = place.path("latitude").asDouble() - latitude;
            double dLon = (place.path("longitude").asDouble() - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = (ObjectNode) place;
            }
        }
        return best;
    }

    // ---- the app's own REST interfaces: profiles, groups, locations, favourites, settings ----

    private MockResponse directoryApis(Call c) {
        Directory.Person me = c.me;
        if (c.is("GET", "/directory/api/v2/session")) return ok(directory.session(me));
        if (c.is("GET", "/platform/api/v2/featuretoggles")) {
            ObjectNode out = Directory.JSON.createObjectNode();
            for (String feature : c.url.queryParameterValues("feature")) {
                out.put(feature, directory.seed.path("featureToggles").path(feature).asBoolean(false));
            }
            return ok(out);
        }
        if (c.is("GET", "/api/v2/users/([^/]+)/profile")) {
            Directory.Person p = person(c.group(1), c);
            return p == null ? error(404, "not.found", "User not found") : ok(directory.profile(p));
        }
        if (c.is("GET", "/api/v2/users/([^/]+)/adjacents")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "User not found");
            Set<String> expand = expand(c);
            ObjectNode out = Directory.JSON.createObjectNode();
            com.fasterxml.jackson.databind.node.ArrayNode superiors = out.putArray("superiors");
            com.fasterxml.jackson.databind.node.ArrayNode siblings = out.putArray("siblings");
            com.fasterxml.jackson.databind.node.ArrayNode reports = out.putArray("directReports");
            Directory.Person manager = directory.find(p.text("manager"));
            if (manager != null) {
                superiors.add(directory.user(manager, expand));
                for (Directory.Person s : directory.reports(manager)) if (s != p) siblings.add(directory.user(s, expand));
            }
            for (Directory.Person r : directory.reports(p)) reports.add(directory.user(r, expand));
            return ok(out);
        }
        if (c.is("GET", "/api/v2/profiles/users")) {
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            Set<String> seen = new HashSet<>();
            java.util.List<String> keys = new java.util.ArrayList<>(c.url.queryParameterValues("id"));
            keys.addAll(c.url.queryParameterValues("jid"));
            for (String key : keys) {
                Directory.Person p = directory.find(key);
                if (p != null && seen.add(p.id)) list.add(directory.profile(p));
            }
            return ok(entities(list));
        }
        if (c.is("GET", "/api/v2/profiles/groups")) {
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            Set<String> seen = new HashSet<>();
            java.util.List<String> keys = new java.util.ArrayList<>(c.url.queryParameterValues("id"));
            keys.addAll(c.url.queryParameterValues("jabberId"));
            for (String key : keys) {
                Directory.Group g = directory.group(key);
                if (g != null && seen.add(g.id)) list.add(directory.groupProfile(g));
            }
            return ok(entities(list));
        }
        if (c.is("GET", "/api/v2/groups/([^/]+)/members")) {
            Directory.Group g = directory.group(c.group(1));
            if (g == null) return error(404, "not.found", "Group not found");
            java.util.List<Directory.Person> members = new java.util.ArrayList<>();
            for (String id : g.members) members.add(directory.people.get(id));
            if ("name".equalsIgnoreCase(c.query("sortOrder")) || "ASC".equalsIgnoreCase(c.query("sortOrder"))) {
                members.sort(java.util.Comparator.comparing((Directory.Person p) -> p.name));
            }
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            for (Directory.Person p : members) list.add(Directory.JSON.createObjectNode().put("id", p.id).put("name", p.name));
            return ok(page(list, c.query("pageNumber", 1), c.query("pageSize", 25)));
        }
        if (c.is("GET", "/api/v2/locations/([^/]+)")) {
            ObjectNode location = directory.location(c.group(1));
            return location == null ? error(404, "not.found", "Location not found") : ok(location);
        }
        if (c.is("GET", "/api/v3/people/([^/]+)/favorites")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "Person not found");
            int offset = Math.max(0, c.query("offset", 0));
            int limit = Math.max(1, c.query("limit", 50));
            ObjectNode out = Directory.JSON.createObjectNode();
            com.fasterxml.jackson.databind.node.ArrayNode res = out.putArray("res");
            synchronized (p.favorites) {
                for (int i = offset; i < Math.min(p.favorites.size(), offset + limit); i++) res.add(p.favorites.get(i));
                out.put("count", p.favorites.size()).put("offset", offset).put("limit", limit);
            }
            return ok(out);
        }
        if (c.is("POST", "/api/v3/people/([^/]+)/favorites")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "Person not found");
            JsonNode body = c.json();
            String entityType = body.path("entityType").asText();
            String entityId = body.path("_id").asText();
            if (!Set.of("person", "group", "room").contains(entityType) || entityId.isEmpty()) {
                return error(400, "bad.request", "A favourite needs _id and an entityType of person, group or room");
            }
            ObjectNode favorite;
            synchronized (p.favorites) {
                favorite = p.favorites.stream().filter(f -> f.path("favoriteId").asText().equals(entityId)
                    && f.path("entityType").asText().equals(entityType)).findFirst().orElse(null);
                if (favorite == null) {
                    favorite = Directory.JSON.createObjectNode().put("_id", UUID.randomUUID().toString().replace("-", "").substring(0, 24))
                        .put("entityType", entityType).put("favoriteId", entityId).put("owner", p.id);
                    p.favorites.add(favorite);
                }
            }
            ObjectNode out = Directory.JSON.createObjectNode();
            out.set("res", favorite);
            return ok(out);
        }
        if (c.is("DELETE", "/api/v3/people/([^/]+)/favorites/([^/]+)")) {
            Directory.Person p = person(c.group(1), c);
            if (p == null) return error(404, "not.found", "Person not found");
            String id = c.group(2);
            String entityType = c.query("entityType");
            boolean removed;
            synchronized (p.favorites) {
                removed = p.favorites.removeIf(f -> (f.path("_id").asText().equals(id) || f.path("favoriteId").asText().equals(id))
                    && (entityType == null || f.path("entityType").asText().equals(entityType)));
            }
            return removed ? noContent() : error(404, "not.found", "Favourite not found");
        }
        if (c.is("GET", "/api/v2/settings")) {
            ObjectNode out = Directory.JSON.createObjectNode();
            out.putObject("chat").put("mutedRooms", "[]");
            return ok(out);
        }
        if (c.is("POST", "/api/v2/notifications/push/registrations")) {
            JsonNode body = c.json();
            ObjectNode out = ((ObjectNode) body).deepCopy();
            String id = UUID.nameUUIDFromBytes(body.path("deviceToken").asText().getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
            out.put("id", id).put("selfUri", "/api/v2/notifications/push/registrations/" + id);
            out.put("userId", body.path("userId").asText(me.id));
            me.pushRegistrations.put(body.path("deviceToken").asText(), out);
            return ok(out);
        }
        if (c.is("DELETE", "/api/v2/notifications/push/registrations")) {
            me.pushRegistrations.remove(String.valueOf(c.query("deviceToken")));
            return noContent();
        }
        if (c.is("GET", "/images/([^/]+)")) return image(c.group(1));
        return null;
    }

    /** A picture for any image name: a square of a colour that the name decides. */
    private static MockResponse image(String name) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.85f);
        for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
        okio.Buffer out = new okio.Buffer();
        try {
            javax.imageio.ImageIO.write(img, "png", out.outputStream());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(out);
    }

    // ---- chat archive: the chat server's reports, history, roster, settings ----

    private MockResponse chats(Call c) {
        Directory.Person me = c.me;
        if (c.is("POST", "/chatserver/messages")) {
            if (!"http".equals(c.url.scheme())) return error(403, "forbidden", "Only the chat server reports messages");
            chatLog.record(c.json());
            return noContent();
        }
        if (c.is("GET", "/api/v2/chats/settings")) return ok(directory.seed.path("chatSettings"));
        if (c.is("GET", "/api/v2/chats/users/me/settings")) return ok(mobileSettings(me));
        if (c.is("PATCH", "/api/v2/chats/users/me/settings")) {
            String when = c.json().path("mobile").path("notifications").path("when").asText("");
            if (!when.equals("Always") && !when.equals("OnlyWhenInactive")) return error(400, "bad.request", "Unknown notification setting");
            me.notifyMe = when;
            return ok(mobileSettings(me));
        }
        if (c.is("GET", "/api/v2/chats/users/([^/]+)/messages") || c.is("GET", "/api/v2/chats/rooms/([^/]+)/messages")) {
            String chat;
            if (c.path.startsWith("/api/v2/chats/users/")) {
                Directory.Person peer = directory.find(c.group(1));
                if (peer == null) return error(404, "not.found", "User not found");
                chat = peer.jid;
            } else {
                chat = c.group(1);
            }
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            java.util.List<ChatLog.Message> page = chatLog.history(me.jid, chat, c.query("after"), c.query("before"), c.query("limit", 25), false);
            for (int i = page.size() - 1; i >= 0; i--) {
                ChatLog.Message m = page.get(i);
                ObjectNode json = Directory.JSON.createObjectNode().put("id", m.id).put("dateCreated", ChatLog.iso(m.created))
                    .put("toJid", m.to).put("jid", m.from).put("body", m.body).put("edited", m.edited);
                if (m.edited) json.put("dateModified", ChatLog.iso(m.modified));
                list.add(json);
            }
            return ok(entities(list));
        }
        if (c.is("GET", "/realtime/v1/organizations/([^/]+)/history/([^/]+)")) {
            if (!directory.shortName.equalsIgnoreCase(c.group(1))) return error(404, "not.found", "Organization not found");
            com.fasterxml.jackson.databind.node.ArrayNode out = Directory.JSON.createArrayNode();
            for (ChatLog.Message m : chatLog.history(me.jid, c.group(2), c.query("start"), c.query("end"), c.query("limit", 25), true)) {
                ObjectNode record = out.addObject().put("id", m.id).put("from", m.from).put("body", m.body)
                    .put("utc", ChatLog.iso(m.created));
                if (m.replaces != null) record.put("originalMessage", m.replaces).put("edited", true);
            }
            return ok(out);
        }
        if (c.is("POST", "/realtime/v1/files/([^/]+)")) {
            // The uploaded picture becomes a message of the chat from the uploader, linking the file.
            String id = UUID.randomUUID().toString();
            Matcher name = Pattern.compile("filename=\"([^\"]*)\"").matcher(c.body);
            String chat = c.group(1);
            chatLog.record(Directory.JSON.createObjectNode().put("id", id).put("from", me.jid).put("to", chat)
                .put("type", chat.contains("@conference.") ? "groupchat" : "chat")
                .put("body", "![" + (name.find() ? name.group(1) : "image") + "](https://" + StandIns.API_HOST + "/realtime/v1/files/" + id + ")"));
            ObjectNode out = Directory.JSON.createObjectNode().put("id", id).put("jid", chat)
                .put("size", c.body.length());
            return ok(out);
        }
        if (c.is("GET", "/api/v2/users/chats/me")) {
            java.util.List<ObjectNode> list = new java.util.ArrayList<>();
            for (ChatLog.Message m : chatLog.chats(me.jid)) {
                String chat = m.chatOf(me.jid);
                ObjectNode entity = Directory.JSON.createObjectNode().put("id", chat).put("dateLastMessage", ChatLog.iso(m.created))
                    .put("open", true).put("unreadMessageCount", chatLog.unread(me, chat));
                Directory.Person peer = m.room ? null : directory.find(chat);
                if (peer != null) {
                    ObjectNode user = entity.putObject("user").put("id", peer.id).put("jid", peer.jid).put("name", peer.name)
                        .put("inactive", false);
                    if (!"false".equals(c.query("includePresence"))) {
                        ObjectNode presence = user.putObject("presence");
                        presence.put("source", "directory").put("systemPresence", directory.systemPresence(peer.presence.path("id").asText()))
                            .put("message", peer.presence.path("message").asText(""));
                        presence.putObject("organizationPresence").put("id", peer.presence.path("id").asText());
                        presence.putObject("outOfOffice").put("active", peer.outOfOffice.path("active").asBoolean(false));
                    }
                } else {
                    Directory.Group g = directory.group(chat);
                    entity.putObject("room").put("jid", chat).put("id", chat).put("name", g != null ? g.name : chat)
                        .put("roomType", g != null ? "group" : "adhoc");
                }
                for (ObjectNode f : me.favorites) {
                    if (f.path("favoriteId").asText().equals(chat)) entity.putObject("favorite").put("id", f.path("_id").asText());
                }
                list.add(entity);
            }
            return ok(entities(list));
        }
        return null;
    }

    private static ObjectNode mobileSettings(Directory.Person p) {
        ObjectNode out = Directory.JSON.createObjectNode();
        out.putObject("mobile").putObject("notifications").put("when", p.notifyMe);
        return out;
    }

    private MockResponse changePassword(Call c) {
        JsonNode body = c.json();
        String current = body.path("currentPassword").asText();
        String next = body.path("password").asText();
        if (!current.equals(c.me.password)) return error(400, "password.incorrect", "The current password is not correct.");
        if (!next.equals(body.path("verifyPassword").asText())) return error(400, "password.mismatch", "The passwords do not match.");
        JsonNode rules = directory.seed.path("passwordRequirements");
        long digits = next.chars().filter(Character::isDigit).count();
        long letters = next.chars().filter(Character::isLetter).count();
        long lower = next.chars().filter(Character::isLowerCase).count();
        long upper = next.chars().filter(Character::isUpperCase).count();
        long specials = next.length() - digits - letters;
        if (next.length() < rules.path("minPasswordLength").asInt() || digits < rules.path("minPasswordDigits").asInt()
            || letters < rules.path("minPasswordLetters").asInt() || lower < rules.path("minPasswordLower").asInt()
            || upper < rules.path("minPasswordUpper").asInt() || specials < rules.path("minPasswordSpecials").asInt()) {
            return error(400, "password.requirements", "The password does not meet the requirements.");
        }
        c.me.password = next;
        return noContent();
    }

    static String base64(String s) {
        return Base64.getUrlEncoder().encodeToString(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
