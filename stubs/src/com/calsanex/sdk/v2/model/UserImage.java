// Stands in for the platform SDK class UserImage.
package com.calsanex.sdk.v2.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One size of a profile image: resolution such as "x96", and its URI.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserImage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String resolution;
    private String imageUri;

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
