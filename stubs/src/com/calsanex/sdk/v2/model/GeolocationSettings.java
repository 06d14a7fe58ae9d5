// Stands in for the platform SDK class GeolocationSettings.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Whether the organization has location sharing on.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GeolocationSettings {
    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
