// Stands in for the platform SDK class SuggestSearchRequest.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A type-ahead search.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuggestSearchRequest {
    private List<String> types;
    private List<SuggestSearchCriteria> query;
    private List<String> expand;

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public SuggestSearchRequest types(List<String> types) {
        this.types = types;
        return this;
    }

    public List<SuggestSearchCriteria> getQuery() {
        return query;
    }

    public void setQuery(List<SuggestSearchCriteria> query) {
        this.query = query;
    }

    public SuggestSearchRequest query(List<SuggestSearchCriteria> query) {
        this.query = query;
        return this;
    }

    public List<String> getExpand() {
        return expand;
    }

    public void setExpand(List<String> expand) {
        this.expand = expand;
    }

    public SuggestSearchRequest expand(List<String> expand) {
        this.expand = expand;
        return this;
    }
}
