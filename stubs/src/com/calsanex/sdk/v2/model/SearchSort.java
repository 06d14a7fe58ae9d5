// Stands in for the platform SDK class SearchSort.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * One sort key of a search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchSort {
    public enum SortOrderEnum {
        DESC("DESC");

        private final String value;

        SortOrderEnum(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        /** An unknown wire value reads as null. */
        @JsonCreator
        public static SortOrderEnum fromString(String key) {
            for (SortOrderEnum candidate : values()) {
                if (candidate.value.equalsIgnoreCase(key) || candidate.name().equalsIgnoreCase(key)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    private String sortBy;
    private SortOrderEnum sortOrder;

    public String getSortBy() {
        return sortBy;
    }

    public void setSortBy(String sortBy) {
        this.sortBy = sortBy;
    }

    public SortOrderEnum getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(SortOrderEnum sortOrder) {
        this.sortOrder = sortOrder;
    }
}
