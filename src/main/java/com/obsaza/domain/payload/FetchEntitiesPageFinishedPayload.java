package com.obsaza.domain.payload;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One fetched page of a paginated entity search: its entities, where they start in the whole
 * result list, and the paging figures the server reported with them. Extras carry what a
 * particular search type adds to a page, such as the user search's aggregations.
 */
public final class FetchEntitiesPageFinishedPayload<T> {

    private static final String EXTRA_AGGREGATIONS = "aggregations";

    private final List<T> entities;
    private final int pageCount;
    private final int pageNumber;
    private final int pageSize;
    private final int total;
    private final int positionStart;
    private final Map<String, Object> extras;

    private FetchEntitiesPageFinishedPayload(Builder<T> builder) {
        this.entities = builder.entities;
        this.pageCount = builder.pageCount;
        this.pageNumber = builder.pageNumber;
        this.pageSize = builder.pageSize;
        this.total = builder.total;
        this.positionStart = builder.positionStart;
        this.extras = Collections.unmodifiableMap(new HashMap<>(builder.extras));
    }

    public List<T> getEntities() {
        return entities;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Index of the page's first entity in the whole result list.
     */
    public int getPositionStart() {
        return positionStart;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * The aggregations kept in the extras, or null for a page that has none.
     */
    public Map<?, ?> getAggregations() {
        return (Map<?, ?>) extras.get(EXTRA_AGGREGATIONS);
    }

    public static final class Builder<T> {
        private List<T> entities = Collections.emptyList();
        private int pageCount;
        private int pageNumber;
        private int pageSize;
        private int total;
        private int positionStart;
        private final Map<String, Object> extras = new HashMap<>();

        public Builder<T> setEntities(List<T> entities) {
            this.entities = entities;
            return this;
        }

        public Builder<T> setPageCount(int pageCount) {
            this.pageCount = pageCount;
            return this;
        }

        public Builder<T> setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
            return this;
        }

        public Builder<T> setPageSize(int pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder<T> setTotal(int total) {
            this.total = total;
            return this;
        }

        public Builder<T> setPositionStart(int positionStart) {
            this.positionStart = positionStart;
            return this;
        }

        /**
         * Adds all the given extras; a null map adds none.
         */
        public Builder<T> setExtras(Map<String, ?> extras) {
            if (extras != null) {
                this.extras.putAll(extras);
            }
            return this;
        }

        /**
         * Stores the aggregations among the extras, so copying the extras of a page keeps them.
         */
        public Builder<T> setAggregations(Map<?, ?> aggregations) {
            this.extras.put(EXTRA_AGGREGATIONS, aggregations);
            return this;
        }

        public FetchEntitiesPageFinishedPayload<T> build() {
            return new FetchEntitiesPageFinishedPayload<>(this);
        }
    }
}
