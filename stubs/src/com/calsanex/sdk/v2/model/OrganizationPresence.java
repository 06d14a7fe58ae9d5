// Stands in for the platform SDK class OrganizationPresence.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.Map;

/**
 * A presence of the organization, as the paged listing gives it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationPresence {
    private String id;
    private String systemPresence;
    private Map<String, String> languageLabels;
    private Boolean deactivated;
    private Date createdDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSystemPresence() {
        return systemPresence;
    }

    public void setSystemPresence(String systemPresence) {
        this.systemPresence = systemPresence;
    }

    public Map<String, String> getLanguageLabels() {
        return languageLabels;
    }

    public void setLanguageLabels(Map<String, String> languageLabels) {
        this.languageLabels = languageLabels;
    }

    public Boolean getDeactivated() {
        return deactivated;
    }

    public void setDeactivated(Boolean deactivated) {
        this.deactivated = deactivated;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
