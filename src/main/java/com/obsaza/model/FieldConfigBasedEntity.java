/*
 * Base model for entities read from a JSON tree in which object values hold named sections of
 * field lists, next to a few top-level scalars. deserialize first asks the subclass for the guid,
 * then walks every top-level key except a fixed skip set. Each object value becomes a map from
 * section name to Fields built with that guid, and version, state and orgId are copied. equals and
 * hashCode use only orgId plus guid, so instances with different field data, even of different
 * subclasses, compare equal when that pair matches. The list image URL is built lazily from JSON
 * the subclass supplies and then cached.
 */
package com.obsaza.model;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obsaza.util.ImageUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class FieldConfigBasedEntity extends ModelBase implements Serializable {

    /**
     * Top-level keys that deserialize ignores even when their value is an object; filled once by
     * the static block.
     */
    private static final Set<String> sectionsToSkip = new HashSet<String>();

    static {
        sectionsToSkip.add("_activities");
        sectionsToSkip.add("path");
        sectionsToSkip.add("children");
        sectionsToSkip.add("roleIds");
    }

    @JsonProperty("_entity")
    private String entity;
    /**
     * Top-level key, then section name, then that section's Fields. A later deserialize call
     * replaces entries with the same key but leaves other entries in place.
     */
    private final Map<String, Map<String, List<Field>>> fieldMap = new HashMap<String, Map<String, List<Field>>>();

    private int orgId;

    private String state;

    private int version;

    @JsonIgnore
    private UUID guid;

    @JsonIgnore
    private String listViewImageUrl;

    /**
     * Subclass hook that reads the guid from the same node passed to deserialize; it runs before
     * any Field is built, so the Fields receive this guid.
     */
    protected abstract UUID deserializeGuid(JsonNode nodeToDeserializeFrom);

    public void deserialize(final JsonNode dslFieldsNode) {
        // Must come first, because Field.fromJsonNode below reads getGuid().
        guid = deserializeGuid(dslFieldsNode);
        for (Iterator<Map.Entry<String, JsonNode>> iterator = dslFieldsNode.fields(); iterator.hasNext(); ) {
            Map.Entry<String, JsonNode> field = iterator.next();
            final JsonNode fieldNode = field.getValue();
            final String key = field.getKey();

            if (sectionsToSkip.contains(key)) {
                continue;
            }

            // An object value is a section container whose keys each map to a collection of field
            // nodes. For example {"info":{"main":[a,b]}} yields info -> main -> two Fields tagged
            // with key info and section main.
            if (fieldNode.isObject()) {
                final Map<String, List<Field>> subEntity = new HashMap<String, List<Field>>();
                fieldMap.put(key, subEntity);
                for (Iterator<Map.Entry<String,JsonNode>> sectionIterator = fieldNode.fields() ; sectionIterator.hasNext() ;) {
                    final Map.Entry<String,JsonNode> sectionField = sectionIterator.next();
                    final JsonNode sectionNode = sectionField.getValue();

                    final String subentityName = sectionField.getKey();
                    final List<Field> dslFields = new ArrayList<Field>();
                    subEntity.put(sectionField.getKey(), dslFields);

                    for (final Iterator<JsonNode> dslFieldIterator = sectionNode.elements(); dslFieldIterator.hasNext() ;) {
                        final JsonNode dslFieldNode = dslFieldIterator.next();
                        dslFields.add(Field.fromJsonNode(dslFieldNode, key, subentityName, getGuid()));
                    }
                }
            } else if ("version".equals(key)) {
                setVersion(fieldNode.asInt());
            } else if ("state".equals(key)) {
                setState(fieldNode.asText());
            } else if ("orgId".equals(key)) {
                setOrgId(fieldNode.asInt());
            }
        }
    }

    /**
     * Entry point for a Jackson deserializer: it reads the whole current value as a tree through
     * the parser's codec and hands it to the node overload.
     */
    public void deserialize(final JsonParser jParser, final DeserializationContext ctxt) throws IOException, JsonProcessingException {
        deserialize((JsonNode) jParser.getCodec().readTree(jParser));
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof FieldConfigBasedEntity) == false) {
            return false;
        }
        final FieldConfigBasedEntity other = (FieldConfigBasedEntity) obj;
        if (orgId != other.orgId) {
            return false;
        }
        // Two null guids count as equal, so entities without a guid match on orgId alone.
        if (getGuid() == null) {
            if (other.getGuid() != null) {
                return false;
            }
        } else if (!getGuid().equals(other.getGuid())) {
            return false;
        }
        return true;
    }

    public String getEntity() {
        return entity;
    }

    public Map<String, Map<String, List<Field>>> getFieldMap() {
        return fieldMap;
    }

    public UUID getGuid() {
        return guid;
    }

    /**
     * Resolves the URL of a 48-dip image chosen from getProfileImageUrls and caches it. An
     * IOException or an empty result leaves the cache empty, so the next call tries again, and
     * this call can return null or empty.
     */
    public String getListViewImageUrl(Context context, ObjectMapper objectMapper) {
        if(TextUtils.isEmpty(listViewImageUrl)) {
            int sizeInDips = 48;
            try {
                listViewImageUrl = ImageUtil.selectImageUrlFromJson(context, objectMapper, getProfileImageUrls(), sizeInDips);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return listViewImageUrl;
    }

    public abstract String getProfileImageUrls();

    public int getOrgId() {
        return orgId;
    }

    public String getState() {
        return state;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Seeded with 31 and mixes the same two fields that equals compares, which keeps hashCode
        // consistent with equals; a null guid adds 0.
        int result = prime;
        result = prime * result + orgId;
        result = prime * result + ((getGuid() == null) ? 0 : getGuid().hashCode());
        return result;
    }

    /**
     * Case-insensitive match on state; a null state gives false here and in isInactive.
     */
    public boolean isDeleted() {
        return "deleted".equalsIgnoreCase(getState());
    }

    public boolean isInactive() {
        return "inactive".equalsIgnoreCase(getState());
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
