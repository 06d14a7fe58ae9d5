// Stands in for the platform SDK class User.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.List;

/**
 * A person of the organization, as search, profile and adjacents answers carry it.
 * Its id and state have no setters; the app sets them by reflection.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum StateEnum {
        ACTIVE("active"),
        INACTIVE("inactive"),
        DELETED("deleted"),
        OUTDATEDSDKVERSION("OutdatedSdkVersion");

        private final String value;

        StateEnum(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        /** An unknown wire value reads as null. */
        @JsonCreator
        public static StateEnum fromString(String key) {
            for (StateEnum candidate : values()) {
                if (candidate.value.equalsIgnoreCase(key) || candidate.name().equalsIgnoreCase(key)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    /** Set by reflection in the app, so the field keeps this name. */
    @JsonProperty("id")
    private String id;
    private String name;
    private String department;
    private String title;
    private List<UserImage> images;
    private Chat chat;
    /** Set by reflection in the app, so the field keeps this name. */
    @JsonProperty("state")
    private StateEnum state;
    private Geolocation geolocation;
    private List<Contact> primaryContactInfo;
    private OutOfOffice outOfOffice;
    private UserPresence presence;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<UserImage> getImages() {
        return images;
    }

    public void setImages(List<UserImage> images) {
        this.images = images;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }

    public StateEnum getState() {
        return state;
    }

    public Geolocation getGeolocation() {
        return geolocation;
    }

    public void setGeolocation(Geolocation geolocation) {
        this.geolocation = geolocation;
    }

    public List<Contact> getPrimaryContactInfo() {
        return primaryContactInfo;
    }

    public void setPrimaryContactInfo(List<Contact> primaryContactInfo) {
        this.primaryContactInfo = primaryContactInfo;
    }

    public OutOfOffice getOutOfOffice() {
        return outOfOffice;
    }

    public void setOutOfOffice(OutOfOffice outOfOffice) {
        this.outOfOffice = outOfOffice;
    }

    public UserPresence getPresence() {
        return presence;
    }

    public void setPresence(UserPresence presence) {
        this.presence = presence;
    }
}
