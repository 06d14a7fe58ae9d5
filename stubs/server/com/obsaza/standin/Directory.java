// Stands in for the platform's directory store: the seed organisation, people, groups, locations and
// presence definitions of stubs/data/directory.json, what the calls change (presence, out-of-office,
// routing status, geolocation, favourites, settings, passwords, kept in memory), and the JSON views the hosts answer
// with: the platform's user and group objects and the directory's field-based profiles.
package com.obsaza.standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

public final class Directory {

    static final ObjectMapper JSON = new ObjectMapper();

    /** A person of the seed and the state the calls change. */
    public static final class Person {
        final JsonNode seed;
        public final String id;
        public final String personId;
        public final String name;
        public final String jid;
        public final String token;
        ObjectNode presence;
        ObjectNode outOfOffice;
        ObjectNode geolocation;
        ObjectNode routingStatus = JSON.createObjectNode().put("status", "OFF_QUEUE");
        String password;
        String notifyMe = "Always";
        final List<ObjectNode> favorites = new ArrayList<>();
        /** The devices registered for push notifications, by device token. */
        public final Map<String, JsonNode> pushRegistrations = new java.util.concurrent.ConcurrentHashMap<>();

        Person(JsonNode seed, String chatDomain, String password) {
            this.seed = seed;
            this.id = seed.path("id").asText();
            this.personId = seed.path("personId").asText();
            this.name = seed.path("name").asText();
            this.jid = personId + "@" + chatDomain;
            this.token = seed.path("token").asText();
            this.presence = seed.path("presence").deepCopy();
            this.outOfOffice = seed.has("outOfOffice") ? seed.path("outOfOffice").deepCopy()
                : JSON.createObjectNode().put("active", false);
            this.geolocation = seed.path("geolocation").deepCopy();
            this.password = password;
        }

        String text(String field) {
            return seed.path(field).asText("");
        }

        /** The values a search field holds for this person (one for plain fields, several for lists). */
        List<String> values(String field) {
            String key = field.equals("languages.name") ? "languages" : field;
            List<String> out = new ArrayList<>();
            JsonNode node = seed.path(key);
            if (node.isArray()) node.forEach(v -> out.add(v.asText()));
            else if (node.isValueNode() && !node.isNull()) out.add(node.asText());
            return out;
        }
    }

    /** A group of the seed. */
    public static final class Group {
        final JsonNode seed;
        public final String id;
        public final String groupId;
        public final String name;
        public final String jid;
        final List<String> members = new ArrayList<>();

        Group(JsonNode seed, String chatDomain) {
            this.seed = seed;
            this.id = seed.path("id").asText();
            this.groupId = seed.path("groupId").asText();
            this.name = seed.path("name").asText();
            this.jid = groupId + "@conference." + chatDomain;
            seed.path("members").forEach(m -> members.add(m.asText()));
        }
    }

    final JsonNode seed;
    final JsonNode org;
    public final String chatDomain;
    public final String shortName;
    final Map<String, Person> people = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, JsonNode> locations = new LinkedHashMap<>();

    private Directory(JsonNode seed) {
        this.seed = seed;
        this.org = seed.path("organization");
        this.chatDomain = org.path("chatDomain").asText();
        this.shortName = org.path("shortName").asText();
        for (JsonNode p : seed.path("users")) {
            Person person = new Person(p, chatDomain, org.path("initialPassword").asText());
            people.put(person.id, person);
        }
        for (JsonNode g : seed.path("groups")) {
            Group group = new Group(g, chatDomain);
            groups.put(group.id, group);
        }
        for (JsonNode l : seed.path("locations")) locations.put(l.path("id").asText(), l);
    }

    static Directory load(File file) throws IOException {
        return new Directory(JSON.readTree(file));
    }

    public Collection<Person> people() {
        return people.values();
    }

    public Person first() {
        return people.values().iterator().next();
    }

    /** A person by id (any case), person id, e-mail, chat JID (bare or full) or first name. */
    public Person find(String key) {
        if (key == null || key.isEmpty()) return null;
        String k = key.toLowerCase(Locale.ROOT);
        int slash = k.indexOf('/');
        if (slash > 0) k = k.substring(0, slash);
        for (Person p : people.values()) {
            if (p.id.equalsIgnoreCase(k) || p.personId.equalsIgnoreCase(k) || p.jid.equals(k)
                || p.text("email").equalsIgnoreCase(k) || p.name.toLowerCase(Locale.ROOT).split(" ")[0].equals(k)) {
                return p;
            }
        }
        return null;
    }

    /** A group by id, its directory id, or its room JID. */
    public Group group(String key) {
        if (key == null) return null;
        for (Group g : groups.values()) {
            if (g.id.equalsIgnoreCase(key) || g.groupId.equalsIgnoreCase(key) || g.jid.equalsIgnoreCase(key)
                || key.toLowerCase(Locale.ROOT).startsWith(g.groupId + "@")) {
                return g;
            }
        }
        return null;
    }

    List<Person> reports(Person manager) {
        List<Person> out = new ArrayList<>();
        for (Person p : people.values()) if (manager.id.equals(p.text("manager"))) out.add(p);
        return out;
    }

    List<Group> groupsOf(Person person) {
        List<Group> out = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.contains(person.id)) out.add(g);
        return out;
    }

    JsonNode presenceDefinition(String id) {
        for (JsonNode d : seed.path("presenceDefinitions")) if (d.path("id").asText().equals(id)) return d;
        return null;
    }

    String systemPresence(String definitionId) {
        JsonNode d = presenceDefinition(definitionId);
        return d == null ? "Offline" : d.path("systemPresence").asText();
    }

    String imageUri(String name) {
        return org.path("imageBase").asText() + name;
    }

    // ---- the platform's JSON views ----

    ObjectNode presenceJson(Person p) {
        ObjectNode out = JSON.createObjectNode();
        String definition = p.presence.path("id").asText();
        out.putObject("presenceDefinition").put("id", definition).put("systemPresence", systemPresence(definition));
        out.put("message", p.presence.path("message").asText(""));
        return out;
    }

    private ArrayNode images(String id) {
        ArrayNode images = JSON.createArrayNode();
        for (String size : new String[] {"x48", "x96", "x200", "x300"}) {
            images.addObject().put("resolution", size).put("imageUri", imageUri(id + "-" + size + ".png"));
        }
        return images;
    }

    /** A person as the platform's user object; the expands named are included. */
    ObjectNode user(Person p, Set<String> expand) {
        ObjectNode u = JSON.createObjectNode();
        u.put("id", p.id).put("name", p.name).put("title", p.text("title")).put("department", p.text("department"))
            .put("email", p.text("email")).put("username", p.text("email")).put("state", "active");
        if (!p.text("manager").isEmpty()) u.putObject("manager").put("id", p.text("manager"));
        u.set("images", images(p.id));
        u.putObject("chat").put("jabberId", p.jid);
        ArrayNode contacts = u.putArray("primaryContactInfo");
        contacts.addObject().put("address", p.text("email")).put("mediaType", "EMAIL").put("type", "PRIMARY");
        contacts.addObject().put("address", p.text("phone")).put("mediaType", "PHONE").put("type", "PRIMARY");
        contacts.addObject().put("address", p.text("phone")).put("mediaType", "SMS").put("type", "PRIMARY");
        for (String field : new String[] {"certifications", "hobbies", "interests", "profileSkills"}) {
            ArrayNode list = u.putArray(field);
            p.values(field).forEach(list::add);
        }
        ArrayNode languages = u.putArray("languages");
        p.values("languages").forEach(l -> languages.addObject().put("name", l));
        if (expand.contains("presence")) u.set("presence", presenceJson(p));
        if (expand.contains("outOfOffice") || expand.contains("outofoffice")) u.set("outOfOffice", p.outOfOffice.deepCopy());
        if (expand.contains("geolocation")) u.set("geolocation", p.geolocation.deepCopy());
        if (expand.contains("routingStatus")) u.set("routingStatus", p.routingStatus.deepCopy());
        if (expand.contains("conversationSummary")) u.set("conversationSummary", conversationSummary());
        return u;
    }

    private static ObjectNode conversationSummary() {
        ObjectNode summary = JSON.createObjectNode();
        for (String type : new String[] {"call", "chat", "email", "video", "workflow"}) {
            summary.putObject(type).put("enterprise", 0).put("contactCenter", 0);
        }
        return summary;
    }

    /** A group as the platform's group object (a search hit). */
    ObjectNode groupHit(Group g) {
        ObjectNode out = JSON.createObjectNode();
        out.put("_type", "groups").put("id", g.id).put("name", g.name).put("description", g.seed.path("description").asText())
            .put("type", g.seed.path("type").asText()).put("state", "active").put("memberCount", g.members.size())
            .put("visibility", "public");
        out.set("images", images(g.id));
        out.putObject("chat").put("jabberId", g.jid);
        return out;
    }

    // ---- the directory's field-based views ----

    private static ObjectNode field(ObjectNode section, String key, String serverId) {
        ArrayNode list = section.has(key) ? (ArrayNode) section.get(key) : section.putArray(key);
        return list.addObject().put("_id", serverId);
    }

    private static String serverId(String entity, String section, String key, int index) {
        return entity.substring(0, 8) + "-" + section + "-" + key + "-" + index;
    }

    private ObjectNode imageRef(String id) {
        ObjectNode ref = JSON.createObjectNode();
        for (String size : new String[] {"x48", "x96", "x200", "x300"}) ref.put(size, imageUri(id + "-" + size + ".png"));
        return ref;
    }

    /** A person as the directory's field-based profile, with the realtime data as "expands". */
    ObjectNode profile(Person p) {
        ObjectNode out = JSON.createObjectNode();
        out.put("id", p.id).put("guid", p.id).put("_id", p.personId).put("state", "active").put("version", 1)
            .put("orgId", org.path("orgId").asInt());
        ObjectNode general = out.putObject("general");
        for (String key : new String[] {"name", "title", "department"}) {
            field(general, key, serverId(p.id, "general", key, 0)).put("value", p.text(key)).put("labelKey", key);
        }
        ObjectNode contact = out.putObject("contactInfo");
        String emailId = serverId(p.id, "contactInfo", "email_main", 0);
        String phoneId = serverId(p.id, "contactInfo", "phone_work", 0);
        field(contact, "email_main", emailId).put("value", p.text("email")).put("labelKey", "work");
        ObjectNode phone = field(contact, "phone_work", phoneId).put("labelKey", "work");
        phone.putObject("value").put("number", p.text("phone")).put("extension", p.text("extension"))
            .put("acceptsSMS", true).put("countryCode", "US");
        phone.putObject("rel").put("e164", p.text("phone")).put("errorCode", "");
        field(contact, "chat", serverId(p.id, "contactInfo", "chat", 0)).putObject("value").put("jid", p.jid);
        if (!p.text("website").isEmpty()) {
            field(contact, "website", serverId(p.id, "contactInfo", "website", 0)).put("value", p.text("website")).put("labelKey", "website");
        }
        ObjectNode primary = out.putObject("primaryContactInfo");
        field(primary, "email", serverId(p.id, "primaryContactInfo", "email", 0)).put("ref", p.text("email"))
            .put("labelKey", "work").putObject("value").put("fieldId", emailId).put("fieldPath", "contactInfo.email_main");
        for (String kind : new String[] {"voice", "sms"}) {
            // A primary contact's ref is the value of the field it points at: for a phone, the number object.
            ObjectNode ref = field(primary, kind, serverId(p.id, "primaryContactInfo", kind, 0));
            ref.set("ref", phone.path("value").deepCopy());
            ref.put("labelKey", "work").putObject("value").put("fieldId", phoneId).put("fieldPath", "contactInfo.phone_work");
        }
        ObjectNode skills = out.putObject("skills");
        for (String key : new String[] {"profileSkills", "certifications", "hobbies", "interests", "languages"}) {
            List<String> values = p.values(key);
            for (int i = 0; i < values.size(); i++) field(skills, key, serverId(p.id, "skills", key, i)).put("value", values.get(i));
        }
        JsonNode location = locations.get(p.text("location"));
        if (location != null) {
            ObjectNode value = field(out.putObject("location"), "work", serverId(p.id, "location", "work", 0))
                .put("labelKey", "work").putObject("value");
            value.put("locationId", location.path("id").asText()).put("state", location.path("state").asText("active"))
                .put("notes", p.text("desk"));
            if (location.has("coordinates")) value.set("coordinates", location.path("coordinates"));
        }
        ObjectNode relationships = out.putObject("relationships");
        Person manager = people.get(p.text("manager"));
        if (manager != null) {
            field(relationships, "manager", serverId(p.id, "relationships", "manager", 0))
                .put("guid", manager.id).put("value", manager.name).put("labelKey", "manager");
        }
        field(relationships, "directReportCount", serverId(p.id, "relationships", "directReportCount", 0))
            .put("value", String.valueOf(reports(p).size()));
        List<Group> memberOf = groupsOf(p);
        if (!memberOf.isEmpty()) {
            ObjectNode section = out.putObject("groups");
            for (int i = 0; i < memberOf.size(); i++) {
                field(section, "member", serverId(p.id, "groups", "member", i)).put("guid", memberOf.get(i).id)
                    .put("value", memberOf.get(i).id).put("labelKey", "member");
            }
        }
        // An image field holds its size variants both as its value (the photo strip and gallery) and as its ref.
        ObjectNode image = field(out.putObject("images"), "profile", serverId(p.id, "images", "profile", 0));
        image.set("value", imageRef(p.id));
        image.set("ref", imageRef(p.id));
        List<String> photos = p.values("photos");
        for (int i = 0; i < photos.size(); i++) {
            field((ObjectNode) out.path("images"), "gallery", serverId(p.id, "images", "gallery", i)).put("labelKey", "gallery")
                .set("value", imageRef(photos.get(i)));
        }
        ObjectNode expands = out.putObject("expands");
        expands.set("presence", presenceJson(p));
        expands.set("outOfOffice", p.outOfOffice.deepCopy());
        expands.set("geolocation", p.geolocation.deepCopy());
        expands.set("routingStatus", p.routingStatus.deepCopy());
        expands.set("conversationSummary", conversationSummary());
        return out;
    }

    /** A group as the directory's field-based entity. */
    ObjectNode groupProfile(Group g) {
        ObjectNode out = JSON.createObjectNode();
        out.put("id", g.id).put("guid", g.id).put("_id", g.groupId).put("state", "active").put("version", 1)
            .put("orgId", org.path("orgId").asInt());
        ObjectNode general = out.putObject("general");
        field(general, "name", serverId(g.id, "general", "name", 0)).put("value", g.name);
        field(general, "description", serverId(g.id, "general", "description", 0)).put("value", g.seed.path("description").asText());
        field(general, "groupType", serverId(g.id, "general", "groupType", 0)).put("value", g.seed.path("type").asText());
        field(general, "memberCount", serverId(g.id, "general", "memberCount", 0)).put("value", String.valueOf(g.members.size()));
        if (!g.seed.path("email").asText().isEmpty()) {
            field(out.putObject("contactInfo"), "email_main", serverId(g.id, "contactInfo", "email_main", 0))
                .put("value", g.seed.path("email").asText()).put("labelKey", "work");
        }
        field(out.putObject("privacy"), "membershipVisible", serverId(g.id, "privacy", "membershipVisible", 0))
            .put("value", g.seed.path("membershipVisible").asBoolean(true));
        ObjectNode image = field(out.putObject("images"), "activeProfilePicture", serverId(g.id, "images", "activeProfilePicture", 0));
        image.set("value", imageRef(g.id));
        image.set("ref", imageRef(g.id));
        return out;
    }

    /** The field configs as the session answer carries them: per category, sections with a field list. */
    ObjectNode fieldConfigs() {
        ObjectNode out = JSON.createObjectNode();
        for (String category : new String[] {"person", "group"}) {
            ArrayNode sections = out.putObject(category).putArray("sections");
            for (JsonNode section : seed.path("fieldConfigs").path(category)) {
                ObjectNode s = sections.addObject().put("key", section.path("key").asText());
                ArrayNode fields = s.putArray("fieldList");
                for (JsonNode f : section.path("fields")) {
                    fields.addObject().put("key", f.path("key").asText()).put("type", f.path("type").asText())
                        .put("searchable", true).put("repeatable", true).put("displayable", true)
                        .set("labelKeys", f.path("labelKeys"));
                }
            }
        }
        return out;
    }

    /** The organisation's translations: section and field labels under the keys the app looks up. */
    ObjectNode translations() {
        ObjectNode out = JSON.createObjectNode();
        for (String category : new String[] {"person", "group"}) {
            for (JsonNode section : seed.path("fieldConfigs").path(category)) {
                String s = category + "_" + section.path("key").asText();
                out.put(s, section.path("label").asText());
                for (JsonNode f : section.path("fields")) {
                    for (JsonNode labelKey : f.path("labelKeys")) {
                        out.put(s + "_" + f.path("key").asText() + "_labelKey_" + labelKey.asText(), f.path("label").asText());
                    }
                }
            }
        }
        for (JsonNode d : seed.path("presenceDefinitions")) {
            out.put("presence_" + d.path("id").asText(), d.path("label").asText());
        }
        return out;
    }

    /** The session answer of the apps host (sign-in and the directory session). */
    ObjectNode session(Person p) {
        ObjectNode res = JSON.createObjectNode();
        ObjectNode person = profile(p);
        res.set("person", person);
        ObjectNode orgNode = res.putObject("org");
        orgNode.put("guid", org.path("id").asText()).put("orgId", org.path("orgId").asInt());
        ObjectNode general = orgNode.putObject("general");
        general.putArray("name").addObject().put("value", org.path("name").asText());
        general.putArray("shortName").addObject().put("value", shortName);
        orgNode.putObject("enabledFeatures").putArray("unifiedCommunications").addObject().put("value", false);
        res.putObject("user").put("orgId", org.path("orgId").asInt()).put("guid", p.id).put("email", p.text("email"));
        res.set("fieldConfigs", fieldConfigs());
        ArrayNode permissions = res.putArray("namedPermissions");
        p.seed.path("permissions").forEach(permissions::add);
        res.putArray("roles").addObject().put("name", "employee");
        ObjectNode out = JSON.createObjectNode();
        out.set("res", res);
        return out;
    }

    /** A location with its images. */
    ObjectNode location(String id) {
        JsonNode l = locations.get(id);
        if (l == null) return null;
        ObjectNode out = JSON.createObjectNode();
        out.put("id", l.path("id").asText()).put("name", l.path("name").asText()).put("state", l.path("state").asText())
            .put("version", 1).put("notes", l.path("notes").asText());
        out.set("address", l.path("address"));
        out.putArray("path").add(l.path("id").asText());
        ArrayNode profileImage = out.putArray("profileImage");
        ArrayNode floorplan = out.putArray("floorplanImage");
        for (String size : new String[] {"x200", "x400"}) {
            profileImage.addObject().put("resolution", size).put("imageUri", imageUri(size + "-" + l.path("image").asText()));
            floorplan.addObject().put("resolution", size).put("imageUri", imageUri(size + "-" + l.path("floorplan").asText()));
        }
        return out;
    }
}
