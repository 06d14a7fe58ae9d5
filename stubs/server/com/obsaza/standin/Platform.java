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
    private final Map<String, Directory.Person> codes = new HashMap<>();
    private final Set<String> revoked = new HashSet<>();
    /** The person whose token was last seen: requests the app sends without a token are answered for them. */
    private volatile Directory.Person lastSeen;

    Platform(Directory directory) {
        this.directory = directory;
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
            if (call.token != null) {
                call.me = byToken(call.token);
                if (call.me == null) return error(401, "bad.credentials", "Invalid login credentials.");
                lastSeen = call.me;
            } else {
                call.me = lastSeen != null ? lastSeen : directory.first();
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
            HttpUrl.Builder to = HttpUrl.get(redirect).newBuilder().addQueryParameter("code", code);
            if (c.query("state") != null) to.addQueryParameter("state", c.query("state"));
            return redirect(to.build().toString());
        }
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
        return null;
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
