// Stands in for the platform SDK class OrganizationPresenceDefinition.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Map;

/**
 * A presence definition of a division.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrganizationPresenceDefinition {
    /** The system presence a definition belongs to; lower-cased, it is the app's key. */
    public enum SystemPresenceEnum {
        AVAILABLE("Available"),
        AWAY("Away"),
        BUSY("Busy"),
        OFFLINE("Offline"),
        IDLE("Idle"),
        ON_QUEUE("On_Queue"),
        MEAL("Meal"),
        TRAINING("Training"),
        MEETING("Meeting"),
        BREAK("Break");

        private final String value;

        SystemPresenceEnum(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        /** An unknown wire value reads as null. */
        @JsonCreator
        public static SystemPresenceEnum fromString(String key) {
            for (SystemPresenceEnum candidate : values()) {
                if (candidate.value.equalsIgnoreCase(key) || candidate.name().equalsIgnoreCase(key)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    private String id;
    private SystemPresenceEnum systemPresence;
    private Map<String, String> languageLabels;
    private Boolean deactivated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SystemPresenceEnum getSystemPresence() {
        return systemPresence;
    }

    public void setSystemPresence(SystemPresenceEnum systemPresence) {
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
}
