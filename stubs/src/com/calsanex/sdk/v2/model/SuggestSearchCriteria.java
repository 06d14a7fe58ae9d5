// Stands in for the platform SDK class SuggestSearchCriteria.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One type-ahead criterion: a value in some fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuggestSearchCriteria {
    private List<String> fields;
    private String value;

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public SuggestSearchCriteria fields(List<String> fields) {
        this.fields = fields;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public SuggestSearchCriteria value(String value) {
        this.value = value;
        return this;
    }
}
