/*
 * Jackson-bound location model that ignores unknown JSON properties. Scalar fields bind by name,
 * and the JSON id becomes guid. The profileImage and floorplanImage arrays are not kept as lists.
 * Their setters rebuild maps from each image's resolution string to its parsed Uri, so callers
 * look images up by resolution.
 */
package com.obsaza.model;

import android.net.Uri;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.calsanex.sdk.v2.model.LocationAddress;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Location {

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LocationImage {

        /**
         * Static accessors used by the outer class's setters; they read the same fields as the
         * getters.
         */
        static String imageUriOf(final LocationImage image) {
            return image.imageUri;
        }

        static String resolutionOf(final LocationImage image) {
            return image.resolution;
        }
        private String imageUri;

        private String resolution;

        public String getImageUri() {
            return imageUri;
        }

        public String getResolution() {
            return resolution;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

    }

    @SuppressWarnings("unused")
    private static final String TAG = "Location";

    @JsonProperty(value = "id")
    private UUID guid;

    private String name;
    private String state;
    private int version;
    private String notes;
    private LocationAddress address;
    private List<UUID> path;

    /**
     * Starts empty, so the getter returns an empty map rather than null when the JSON has no
     * profileImage array.
     */
    private Map<String, Uri> profileImageMap = new HashMap<String, Uri>();

    private Map<String, Uri> floorplanImageMap = new HashMap<String, Uri>();

    public LocationAddress getAddress() {
        return address;
    }

    public Map<String, Uri> getFloorPlanImageMap() {
        return floorplanImageMap;
    }

    public UUID getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public List<UUID> getPath() {
        return path;
    }

    public Map<String, Uri> getProfileImageMap() {
        return profileImageMap;
    }

    public String getState() {
        return state;
    }


    public int getVersion() {
        return version;
    }

    /**
     * A missing state counts as active; otherwise only the text active, in any letter case, does.
     * For example null gives true, ACTIVE gives true and inactive gives false.
     */
    public boolean isActive() {
        return state != null?state.equalsIgnoreCase("active"):true;
    }

    public void setAddress(LocationAddress address) {
        this.address = address;
    }

    @JsonSetter("floorplanImage")
    public void setFloorplanImage(final List<LocationImage> floorplanImage) {
        // Clearing first makes the map reflect only the latest array. When two images share a
        // resolution, the later one overwrites the earlier.
        floorplanImageMap.clear();
        for(LocationImage floorplanImageField : floorplanImage) {
            floorplanImageMap.put(LocationImage.resolutionOf(floorplanImageField), Uri.parse(LocationImage.imageUriOf(floorplanImageField)));
        }
    }

    public void setGuid(UUID guid) {
        this.guid = guid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPath(List<UUID> path) {
        this.path = path;
    }

    @JsonSetter("profileImage")
    public void setProfileImage(final List<LocationImage> profileImage) {
        // Same rebuild as the floorplan setter: keyed by resolution, with later duplicates
        // winning.
        profileImageMap.clear();
        for(LocationImage profileImageField : profileImage) {
            profileImageMap.put(LocationImage.resolutionOf(profileImageField), Uri.parse(LocationImage.imageUriOf(profileImageField)));
        }
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setVersion(int version) {
        this.version = version;
    }

}
