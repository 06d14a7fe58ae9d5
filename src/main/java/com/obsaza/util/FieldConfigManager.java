/*
 * Loads field configurations for the person and group categories from a JSON tree and keeps one
 * list per category. Builder.build creates a manager, clears it and parses each category's
 * sections array. Every field entry becomes a FieldConfig tagged with its category, section,
 * section instruction text and a displayable flag, which fixed section and key rules decide. The
 * lists sit in a concurrent map that getFieldConfigs reads, and summarizeBySection re-indexes a
 * given list by section and then by key.
 */
package com.obsaza.util;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.model.FieldConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldConfigManager {

    private final ObjectMapper objectMapper;
    /**
     * Maps a category name ("person" or "group" when filled by loadSections) to its parsed list. A
     * category whose parsing threw has no entry here.
     */
    private ConcurrentHashMap<String, List<FieldConfig>> configsByCategory = new ConcurrentHashMap<>();

    FieldConfigManager(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    public static class Builder {

        private final JsonNode rootNode;
        private final ObjectMapper objectMapper;

        public Builder(ObjectMapper objectMapper, JsonNode rootNode) {
            this.rootNode = rootNode;
            this.objectMapper = objectMapper;
        }

        /**
         * Clearing before loading means getFieldConfigs returns null, not stale data, for a
         * category whose parse fails.
         */
        public final FieldConfigManager build() {
            FieldConfigManager fieldConfigManager = new FieldConfigManager(objectMapper);
            fieldConfigManager.clear();
            loadSections(fieldConfigManager, rootNode);

            return fieldConfigManager;
        }
    }

    /**
     * Reads fieldConfigs.<category>.sections for both categories. path() never returns null, so a
     * missing branch iterates as empty and stores an empty list for that category.
     */
    static void loadSections(FieldConfigManager fieldConfigManager, JsonNode object) {
        fieldConfigManager.parseSections(
                "person",
                object.path("fieldConfigs").path("person").path("sections")
        );
        fieldConfigManager.parseSections(
                "group",
                object.path("fieldConfigs").path("group").path("sections")
        );
    }

    /**
     * Builds the whole list first and stores it only after every field parses. A JSON or Jackson
     * failure therefore leaves the category without an entry, and the exception is only printed.
     */
    private void parseSections(String category, JsonNode sectionArray) {
        List<FieldConfig> fieldConfigList = new ArrayList<>();
        try {
            for (JsonNode nextSect : sectionArray) {
                // Each section object is expected to carry a "key" and a "fieldList" array. Every
                // element of that array becomes one FieldConfig.
                for (JsonNode field : nextSect.get("fieldList")) {
                    JSONObject fieldJson = new JSONObject(field.toString());
                    String section = nextSect.get("key").asText();
                    String key = fieldJson.optString("key");
                    boolean isDisplayable;
                    switch (category) {
                        case "person":
                            // Person fields are hidden in the sections status, primaryContactInfo
                            // and uploads, for the images/profile pair, for key directReportCount
                            // in any section, and for name, title and department in general. For
                            // example, general/title gives false and general/email gives true.
                            isDisplayable = !(("status".equals(section) ||
                                    "primaryContactInfo".equals(section)) ||
                                    "uploads".equals(section) ||
                                    ("images".equals(section) && "profile".equals(key)) ||
                                    "directReportCount".equals(key) ||
                                    ("general".equals(section) &&
                                    ("name".equals(key) || "title".equals(key) ||
                                    "department".equals(key))));
                            break;
                        case "group":
                            // For groups, general hides name, groupType, description and
                            // memberCount, and images hides activeProfilePicture and
                            // profilePictures. Any other section is hidden only when it is
                            // membership or membershipDraft, so membership/anything gives false.
                            if ("general".equals(section)) {
                                isDisplayable = !(("name".equals(key) ||
                                        "groupType".equals(key)) ||
                                        "description".equals(key) || "memberCount".equals(key));
                            } else if ("images".equals(section)) {
                                isDisplayable = !("activeProfilePicture".equals(key) ||
                                        "profilePictures".equals(key));
                            } else {
                                isDisplayable = !("membership".equals(section) ||
                                        "membershipDraft".equals(section));
                            }
                            break;
                        default:
                            // Reached only for categories other than person and group, which
                            // loadSections never passes.
                            isDisplayable = true;
                    }
                    // The displayable flag is worked out before mapping but applied after it, so
                    // the JSON cannot override it. The same goes for category, section and
                    // instruction text.
                    FieldConfig fieldConfig = objectMapper.readValue(fieldJson.toString(),
                            FieldConfig.class);

                    // Image-typed fields are forced to appear in the aggregate. For other types
                    // the value Jackson produced from the JSON is left alone.
                    if ("image".equals(fieldConfig.getType())) {
                        fieldConfig.setDisplayedInAggregate(true);
                    }

                    fieldConfig.setCategory(category);
                    fieldConfig.setSection(section);
                    // A section without instructionText gives every one of its fields an empty
                    // string rather than null.
                    String instructionText = nextSect.has("instructionText") ?
                            nextSect.get("instructionText").asText() : "";
                    fieldConfig.setSectionInstructionText(instructionText);
                    fieldConfig.setDisplayable(isDisplayable);
                    fieldConfigList.add(fieldConfig);
                }
            }
            configsByCategory.put(category, fieldConfigList);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void clear() {
        configsByCategory.clear();
    }

    public final List<FieldConfig> getFieldConfigs(String category) {
        // Returns null for a category that was never stored, including one whose parse failed. The
        // list returned is the stored list itself.
        return configsByCategory.get(category);
    }

    /**
     * Indexes the configs by section, then by key within the section. A later config with the same
     * section and key replaces an earlier one.
     */
    public final HashMap<String, Map<String, FieldConfig>> summarizeBySection(List<FieldConfig> fieldConfigs) {
        HashMap<String, Map<String, FieldConfig>> configsBySection = new HashMap<>();
        for (FieldConfig fieldConfig : fieldConfigs) {
            // Each section gets its own inner map the first time it is seen. A null section or key
            // is accepted as a HashMap key.
            Map<String, FieldConfig> configsByKey = configsBySection.get(fieldConfig.getSection());
            if (configsByKey == null) {
                configsByKey = new HashMap<>();
                configsBySection.put(fieldConfig.getSection(), configsByKey);
            }
            configsByKey.put(fieldConfig.getKey(), fieldConfig);
        }
        return configsBySection;
    }
}
