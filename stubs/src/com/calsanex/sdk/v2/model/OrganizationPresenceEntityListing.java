// Stands in for the platform SDK class OrganizationPresenceEntityListing.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One page of organization presences.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationPresenceEntityListing {
    private List<OrganizationPresence> entities;
    private Integer pageSize;
    private Integer pageNumber;
    private Long total;

    public List<OrganizationPresence> getEntities() {
        return entities;
    }

    public void setEntities(List<OrganizationPresence> entities) {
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
