// Stands in for the platform's search service: users, groups and chat messages matched against the
// request's criteria (SIMPLE, QUERY_STRING, EXACT, MATCH_ALL on the fields named), sorted, paged (the
// next page as a q64 link) and aggregated by term.
package com.obsaza.standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

final class Search {

    private static final List<String> PERSON_FIELDS = List.of("name", "title", "department", "email",
        "certifications", "hobbies", "interests", "profileSkills", "languages.name");

    private final Directory directory;
    private final ChatLog chatLog;

    Search(Directory directory, ChatLog chatLog) {
        this.directory = directory;
        this.chatLog = chatLog;
    }

    /** One hit: its JSON and the values each of its fields holds. */
    private static final class Hit {
        final ObjectNode json;
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final String sortKey;
        final long created;

        Hit(ObjectNode json, String sortKey, long created) {
            this.json = json;
            this.sortKey = sortKey;
            this.created = created;
        }
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private List<Hit> candidates(JsonNode types, Set<String> expand, Directory.Person me) {
        Set<String> wanted = new LinkedHashSet<>();
        types.forEach(t -> wanted.add(t.asText()));
        if (wanted.isEmpty()) wanted.add("users");
        List<Hit> out = new ArrayList<>();
        if (wanted.contains("users")) {
            for (Directory.Person p : directory.people()) {
                ObjectNode json = directory.user(p, expand);
                json.put("_type", "users");
                Hit hit = new Hit(json, p.name, 0);
                for (String f : PERSON_FIELDS) hit.fields.put(f, p.values(f));
                hit.fields.put("id", List.of(p.id));
                hit.fields.put("chat.jabberId", List.of(p.jid));
                out.add(hit);
            }
        }
        if (wanted.contains("groups")) {
            for (Directory.Group g : directory.groups.values()) {
                Hit hit = new Hit(directory.groupHit(g), g.name, 0);
                hit.fields.put("name", List.of(g.name));
                hit.fields.put("description", List.of(g.seed.path("description").asText()));
                hit.fields.put("type", List.of(g.seed.path("type").asText()));
                hit.fields.put("id", List.of(g.id));
                hit.fields.put("chat.jabberId", List.of(g.jid));
                out.add(hit);
            }
        }
        if (wanted.contains("messages")) {
            for (ChatLog.Message m : chatLog.visible(me.jid)) {
                ObjectNode json = Directory.JSON.createObjectNode();
                json.put("_type", "messages").put("_id", m.id).put("body", m.body).put("created", String.valueOf(m.created))
                    .put("to", m.to).put("edited", m.edited);
                Directory.Person sender = directory.find(m.from);
                if (expand.contains("from") && sender != null) json.set("from", directory.user(sender, Set.of()));
                else json.putObject("from").put("jabberId", m.from);
                Hit hit = new Hit(json, String.valueOf(m.created), m.created);
                hit.fields.put("body", List.of(m.body));
                hit.fields.put("targetJids", m.room ? List.of(m.to) : List.of(m.to, m.from));
                hit.fields.put("from", List.of(m.from));
                out.add(hit);
            }
        }
        return out;
    }

    private static boolean matches(Hit hit, JsonNode criterion) {
        String type = criterion.path("type").asText("SIMPLE").toUpperCase(Locale.ROOT);
        if (type.equals("MATCH_ALL")) return true;
        String value = lower(criterion.path("value").asText());
        List<String> fields = new ArrayList<>();
        criterion.path("fields").forEach(f -> fields.add(f.asText()));
        if (fields.isEmpty()) fields.addAll(hit.fields.keySet());
        List<String> values = new ArrayList<>();
        for (String f : fields) for (String v : hit.fields.getOrDefault(f, List.of())) values.add(lower(v));
        if (type.equals("EXACT")) return values.contains(value);
        // SIMPLE and QUERY_STRING: every term of the value is found in some field value ('*' and
        // quotes are dropped).
        for (String term : value.replace("\"", " ").replace("*", " ").trim().split("\\s+")) {
            if (term.isEmpty()) continue;
            boolean found = false;
            for (String v : values) {
                if (v.contains(term)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    /** A search request (the platform's SearchRequest JSON) answered for the given person. */
    ObjectNode search(JsonNode request, Directory.Person me) {
        Set<String> expand = new LinkedHashSet<>();
        request.path("expand").forEach(e -> expand.add(e.asText()));
        List<Hit> hits = new ArrayList<>();
        for (Hit hit : candidates(request.path("types"), expand, me)) {
            boolean all = true;
            for (JsonNode criterion : request.path("query")) {
                if (!matches(hit, criterion)) {
                    all = false;
                    break;
                }
            }
            if (all) hits.add(hit);
        }
        String sortBy = request.path("sortBy").asText("");
        String order = request.path("sortOrder").asText("");
        JsonNode sort = request.path("sort").path(0);
        if (sort.has("sortBy")) {
            sortBy = sort.path("sortBy").asText();
            order = sort.path("sortOrder").asText("ASC");
        }
        if (sortBy.equals("created")) {
            hits.sort(Comparator.comparingLong((Hit h) -> h.created));
        } else if (!order.equalsIgnoreCase("SCORE")) {
            hits.sort(Comparator.comparing((Hit h) -> lower(h.sortKey)));
        }
        if (order.equalsIgnoreCase("DESC")) java.util.Collections.reverse(hits);

        int pageSize = Math.max(1, request.path("pageSize").asInt(25));
        int pageNumber = Math.max(1, request.path("pageNumber").asInt(1));
        int total = hits.size();
        int pageCount = (total + pageSize - 1) / pageSize;
        ObjectNode out = Directory.JSON.createObjectNode();
        ArrayNode results = out.putArray("results");
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(total, pageNumber * pageSize); i++) results.add(hits.get(i).json);
        out.put("total", total).put("pageCount", pageCount).put("pageSize", pageSize).put("pageNumber", pageNumber);
        if (pageNumber < pageCount) {
            ObjectNode next = request.deepCopy();
            next.put("pageNumber", pageNumber + 1);
            String q64 = Base64.getEncoder().encodeToString(next.toString().getBytes(StandardCharsets.UTF_8));
            out.put("nextPage", "/api/v2/search?q64=" + java.net.URLEncoder.encode(q64, StandardCharsets.UTF_8));
        }
        if (pageNumber > 1) out.put("previousPage", "/api/v2/search?pageNumber=" + (pageNumber - 1));
        if (request.path("aggregations").size() > 0) {
            ObjectNode aggregations = out.putObject("aggregations");
            for (JsonNode aggregation : request.path("aggregations")) {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (Hit hit : hits) {
                    for (String v : new LinkedHashSet<>(hit.fields.getOrDefault(aggregation.path("field").asText(), List.of()))) {
                        counts.merge(v, 1, Integer::sum);
                    }
                }
                ArrayNode terms = aggregations.putArray(aggregation.path("name").asText());
                counts.entrySet().stream()
                    .sorted(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()))
                    .forEach(e -> terms.addObject().put("key", e.getKey()).put("count", e.getValue()));
            }
        }
        return out;
    }

    /** A suggest request: its criteria carry fields and a value, matched as SIMPLE. */
    ObjectNode suggest(JsonNode request, Directory.Person me) {
        ObjectNode search = request.deepCopy();
        ArrayNode query = search.putArray("query");
        for (JsonNode c : request.path("query")) {
            ObjectNode criterion = c.deepCopy();
            criterion.put("type", "SIMPLE");
            query.add(criterion);
        }
        search.put("sortOrder", "ASC");
        return search(search, me);
    }

    /** The request a q64 next-page link names. */
    static JsonNode decode(String q64) throws java.io.IOException {
        return Directory.JSON.readTree(Base64.getMimeDecoder().decode(q64));
    }
}
