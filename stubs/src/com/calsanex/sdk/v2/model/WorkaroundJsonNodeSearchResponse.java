// Stands in for the platform SDK class WorkaroundJsonNodeSearchResponse.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * A search page with its facet counts: aggregations maps each
 * aggregation name to an array of {key, count}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkaroundJsonNodeSearchResponse extends JsonNodeSearchResponse {
    private JsonNode aggregations;

    public JsonNode getAggregations() {
        return aggregations;
    }

    public void setAggregations(JsonNode aggregations) {
        this.aggregations = aggregations;
    }
}
