/*
 * Describes one field value of an entity: its section and field keys, label key, value, reference
 * and rel. It is tied to the entity by GUID and to the server record by ID. Instances come either
 * from Jackson binding, which ignores unknown properties and reads serverId from "_id", or from
 * fromJsonNode, which builds one from a JSON node plus keys the caller supplies. equals and
 * hashCode cover every field together with the base class result.
 */
package com.obsaza.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.Serializable;
import java.util.Objects;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Field extends ModelBase implements Serializable {

    /**
     * The section key, field key and entity GUID come from the caller, not the node. path() never
     * returns null, so an absent key reads as a missing node instead of throwing.
     */
    public static Field fromJsonNode(JsonNode node, String sectionKey, String fieldKey, UUID entityGuid) {
        Field field = new Field();
        field.setSectionKey(sectionKey);
        field.setFieldKey(fieldKey);
        field.setEntityGuid(entityGuid);
        // Server ID
        field.setServerId(node.path("_id").asText());

        // GUID
        if (node.has("guid")) {
            // The guid is parsed only when present; text that is not a UUID makes UUID.fromString
            // throw IllegalArgumentException, which aborts the whole build.
            field.setGuid(UUID.fromString(node.path("guid").asText()));
        }


        // LabelKey
        field.setLabelKey(node.path("labelKey").asText());


        // Reference
        JsonNode refNode = node.path("ref");
        // Scalars are stored as their text, while objects and arrays are kept as their JSON text;
        // for example, a ref of {"id":7} is stored as the string {"id":7}.
        field.setReference((refNode.isValueNode() ? refNode.asText() : refNode.toString()));

        // Value
        JsonNode valueNode = node.path("value");
        // value and rel follow the same scalar-or-JSON rule as ref.
        field.setValue((valueNode.isValueNode() ? valueNode.asText() : valueNode.toString()));

        // Rel
        JsonNode rslNode = node.path("rel");
        field.setRel((rslNode.isValueNode() ? rslNode.asText() : rslNode.toString()));

        return field;
    }
    private UUID guid;

    /**
     * Maps the JSON key _id onto serverId for Jackson.
     */
    @JsonProperty("_id")
    private String serverId;

    private UUID entityGuid;

    private String sectionKey;

    private String fieldKey;

    private String labelKey;

    private String value;

    private String reference;

    private String rel;

    public Field() {
        super();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        // The base class check runs before the field comparisons, so both parts must match.
        if (!super.equals(obj))
            return false;
        Field other = (Field) obj;
        if (!Objects.equals(getServerId(), other.getServerId()))
            return false;
        if (!Objects.equals(getEntityGuid(), other.getEntityGuid()))
            return false;
        if (!Objects.equals(getSectionKey(), other.getSectionKey()))
            return false;
        if (!Objects.equals(getFieldKey(), other.getFieldKey()))
            return false;
        if (!Objects.equals(getLabelKey(), other.getLabelKey()))
            return false;
        if (!Objects.equals(getValue(), other.getValue()))
            return false;
        if (!Objects.equals(getReference(), other.getReference()))
            return false;
        if (!Objects.equals(getRel(), other.getRel()))
            return false;
        if (!Objects.equals(getGuid(), other.getGuid()))
            return false;
        return true;
    }

    public UUID getEntityGuid() {
        return entityGuid;
    }

    public String getFieldKey() {
        return fieldKey;
    }

    public UUID getGuid() {
        return guid;
    }

    public String getLabelKey() {
        return labelKey;
    }

    public String getReference() {
        return reference;
    }

    public String getRel() {
        return rel;
    }

    public String getSectionKey() {
        return sectionKey;
    }

    public String getServerId() {
        return serverId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal instances get equal hashes.
        return Objects.hash(super.hashCode(), getServerId(), getEntityGuid(), getSectionKey(), getFieldKey(), getLabelKey(), getValue(), getReference(), getRel(), getGuid());
    }

    public void setEntityGuid(UUID entityGuid) {
        this.entityGuid = entityGuid;
    }

    public void setFieldKey(String fieldKey) {
        this.fieldKey = fieldKey;
    }

    public void setGuid(UUID guid) {
        this.guid = guid;
    }

    public void setLabelKey(String labelKey) {
        this.labelKey = labelKey;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRel(String rel) {
        this.rel = rel;
    }

    public void setSectionKey(String sectionKey) {
        this.sectionKey = sectionKey;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
