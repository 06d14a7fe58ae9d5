// Stands in for the platform SDK class GeolocationSettings.
package com.calsanex.sdk.v2.model;

/**
 * Whether the organization has location sharing on.
 */
public class GeolocationSettings {
    private Boolean enabled;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
