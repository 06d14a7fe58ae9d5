// Stands in for the platform SDK class DivsPermittedEntityListing.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of permitted divisions.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DivsPermittedEntityListing {
    private List<AuthzDivision> entities;
    private Integer pageSize;
    private Integer pageNumber;
    private Long total;

    public List<AuthzDivision> getEntities() {
        return entities;
    }

    public void setEntities(List<AuthzDivision> entities) {
        this.entities = entities;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Integer getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(Integer pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
