// Stands in for the platform SDK class Group.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.Serializable;
import java.util.List;

/**
 * A group of people (official or social).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Group implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum TypeEnum {
        OFFICIAL("official"),
        SOCIAL("social");

        private final String value;

        TypeEnum(String value) {
            this.value = value;
        }

        @JsonValue
        @Override
        public String toString() {
            return value;
        }

        /** An unknown wire value reads as null. */
        @JsonCreator
        public static TypeEnum fromString(String key) {
            for (TypeEnum candidate : values()) {
                if (candidate.value.equalsIgnoreCase(key) || candidate.name().equalsIgnoreCase(key)) {
                    return candidate;
                }
            }
            return null;
        }
    }

    public enum StateEnum {
        ACTIVE("active"),
        INACTIVE("inactive"),
        DELETED("deleted");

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

    private String id;
    private String name;
    private String description;
    private TypeEnum type;
    private StateEnum state;
    private List<UserImage> images;
    private Long memberCount;
    private Chat chat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public TypeEnum getType() {
        return type;
    }

    public void setType(TypeEnum type) {
        this.type = type;
    }

    public StateEnum getState() {
        return state;
    }

    public void setState(StateEnum state) {
        this.state = state;
    }

    public List<UserImage> getImages() {
        return images;
    }

    public void setImages(List<UserImage> images) {
        this.images = images;
    }

    public Long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Long memberCount) {
        this.memberCount = memberCount;
    }

    public Chat getChat() {
        return chat;
    }

    public void setChat(Chat chat) {
        this.chat = chat;
    }
}
