// Stands in for the platform SDK class SearchRequest.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.List;

/**
 * A search: what to look for, in which types, which page and order.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchRequest {
    public enum SortOrderEnum {
        ASC("ASC"),
        SCORE("SCORE");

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

    private List<String> types;
    private Integer pageNumber;
    private Integer pageSize;
    private String sortBy;
    private SortOrderEnum sortOrder;
    private List<SearchSort> sort;
    private List<SearchCriteria> query;
    private List<String> returnFields;
    private List<String> expand;
    private List<SearchAggregation> aggregations;

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public SearchRequest types(List<String> types) {
        this.types = types;
        return this;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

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

    public SearchRequest sortOrder(SortOrderEnum sortOrder) {
        this.sortOrder = sortOrder;
        return this;
    }

    public List<SearchSort> getSort() {
        return sort;
    }

    public void setSort(List<SearchSort> sort) {
        this.sort = sort;
    }

    public List<SearchCriteria> getQuery() {
        return query;
    }

    public void setQuery(List<SearchCriteria> query) {
        this.query = query;
    }

    public SearchRequest query(List<SearchCriteria> query) {
        this.query = query;
        return this;
    }

    public List<String> getReturnFields() {
        return returnFields;
    }

    public void setReturnFields(List<String> returnFields) {
        this.returnFields = returnFields;
    }

    public List<String> getExpand() {
        return expand;
    }

    public void setExpand(List<String> expand) {
        this.expand = expand;
    }

    public List<SearchAggregation> getAggregations() {
        return aggregations;
    }

    public void setAggregations(List<SearchAggregation> aggregations) {
        this.aggregations = aggregations;
    }
}
