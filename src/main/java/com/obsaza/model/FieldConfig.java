/*
 * Describes how one field is configured: its key, type, category and section; whether it is
 * searchable, repeatable, displayable or privilegable; who may edit it; its label keys, default
 * privileges, instruction texts and free-form params. Jackson fills it from JSON. params is stored
 * as a JsonNode and written back as raw JSON, and a displayed-in-aggregate flag is kept on the
 * client only.
 */
package com.obsaza.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRawValue;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.List;

/**
 * ignoreUnknown drops properties that have no matching setter or field, instead of failing
 * deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FieldConfig extends ModelBase {

    public FieldConfig() {
        super();
    }

    /**
     * Excluded from JSON in both directions; it defaults to false and changes only through
     * setDisplayedInAggregate.
     */
    @JsonIgnore
    private boolean isDisplayedInAggregate = false;

    private String category;
    private String key;

    private String type;

    /**
     * Primitive booleans like this one default to false when the JSON omits them.
     */
    private boolean searchable;

    private String section;

    private boolean repeatable;

    private boolean customLabels;

    private List<String> editableBy;

    private List<String> labelKeys;

    /**
     * Typed Object, but filled through setParams with a JsonNode; null until set.
     */
    private Object params;

    private String instructionText;

    private String sectionInstructionText;

    private boolean privilegable;

    private List<String> privilegeDefault;

    private boolean displayable;

    public String getCategory() {
        return category;
    }

    public List<String> getEditableBy() {
        return editableBy;
    }

    public String getInstructionText() {
        return instructionText;
    }

    public String getKey() {
        return key;
    }

    public List<String> getLabelKeys() {
        return labelKeys;
    }

    @JsonRawValue
    public String getParams() {
        // toString of the stored node yields its JSON text, and @JsonRawValue writes that text
        // unquoted, so params serializes back as a structure rather than a string; null when
        // unset.
        return params == null ? null : params.toString();
    }


    public List<String> getPrivilegeDefault() {
        return privilegeDefault;
    }

    public String getSection() {
        return section;
    }
    public String getSectionInstructionText() {
        return sectionInstructionText;
    }

    public String getType() {
        return type;
    }

    public boolean isCustomLabels() {
        return customLabels;
    }

    public boolean isDisplayable() {
        return displayable;
    }

    @JsonIgnore
    public boolean isDisplayedInAggregate() {
        return isDisplayedInAggregate;
    }

    public boolean isPrivilegable() {
        return privilegable;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public boolean isSearchable() {
        return searchable;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCustomLabels(boolean customLabels) {
        this.customLabels = customLabels;
    }

    public void setDisplayable(boolean displayable) {
        this.displayable = displayable;
    }

    public void setDisplayedInAggregate(boolean isDisplayedInAggregate) {
        this.isDisplayedInAggregate = isDisplayedInAggregate;
    }

    public void setEditableBy(List<String> editableBy) {
        this.editableBy = editableBy;
    }

    public void setInstructionText(String instructionText) {
        this.instructionText = instructionText;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLabelKeys(List<String> labelKeys) {
        this.labelKeys = labelKeys;
    }

    /**
     * Accepts any JsonNode, so params may be an object, an array or a scalar.
     */
    public void setParams(JsonNode params) {
        this.params = params;
    }

    public void setPrivilegable(boolean privilegable) {
        this.privilegable = privilegable;
    }

    public void setPrivilegeDefault(List<String> privilegeDefault) {
        this.privilegeDefault = privilegeDefault;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }

    public void setSearchable(boolean searchable) {
        this.searchable = searchable;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSectionInstructionText(String sectionInstructionText) {
        this.sectionInstructionText = sectionInstructionText;
    }

    public void setType(String type) {
        this.type = type;
    }

}
