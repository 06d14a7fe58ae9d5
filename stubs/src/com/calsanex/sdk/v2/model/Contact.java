// Stands in for the platform SDK class Contact.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;

/**
 * One way to reach a user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contact implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum MediaTypeEnum {
        EMAIL("EMAIL"),
        PHONE("PHONE"),
        SMS("SMS");

        private final String value;

        MediaTypeEnum(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        /** An unknown wire value reads as null. */
        @JsonCreator
        public static MediaTypeEnum fromString(String key) {
            for (MediaTypeEnum candidate : values()) {
                if (candidate.value.equalsIgnoreCase(key) || candidate.name().equalsIgnoreCase(key)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    private String address;
    private MediaTypeEnum mediaType;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public MediaTypeEnum getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaTypeEnum mediaType) {
        this.mediaType = mediaType;
    }
}
