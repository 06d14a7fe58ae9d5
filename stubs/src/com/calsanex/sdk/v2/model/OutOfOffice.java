// Stands in for the platform SDK class OutOfOffice.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * A user's out-of-office period.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OutOfOffice implements Serializable {
    private static final long serialVersionUID = 1L;

    private Boolean active;
    private Date startDate;
    private Date endDate;

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
