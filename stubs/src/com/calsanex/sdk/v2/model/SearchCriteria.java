// Stands in for the platform SDK class SearchCriteria.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

/**
 * One search criterion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchCriteria {
    public enum TypeEnum {
        SIMPLE("SIMPLE"),
        EXACT("EXACT"),
        QUERY_STRING("QUERY_STRING"),
        MATCH_ALL("MATCH_ALL");

        private final String value;

        TypeEnum(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        /** An unknown wire value reads as null. */
        @JsonCreator
        public static TypeEnum fromString(String key) {
            for (TypeEnum candidate : values()) {
                if (candidate.value.equalsIgnoreCase(key) || candidate.name().equalsIgnoreCase(key)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    public enum OperatorEnum {
        AND("AND");

        private final String value;

        OperatorEnum(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        /** An unknown wire value reads as null. */
        @JsonCreator
        public static OperatorEnum fromString(String key) {
            for (OperatorEnum candidate : values()) {
                if (candidate.value.equalsIgnoreCase(key) || candidate.name().equalsIgnoreCase(key)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    private TypeEnum type;
    private String value;
    private List<String> fields;
    private OperatorEnum operator;

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public SearchCriteria type(TypeEnum type) {
        this.type = type;
        return this;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public SearchCriteria value(String value) {
        this.value = value;
        return this;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }

    public OperatorEnum getOperator() {
        return operator;
    }

    public void setOperator(OperatorEnum operator) {
        this.operator = operator;
    }

    public SearchCriteria operator(OperatorEnum operator) {
        this.operator = operator;
        return this;
    }
}
