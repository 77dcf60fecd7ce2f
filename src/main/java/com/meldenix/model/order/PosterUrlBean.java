/*
 * Mutable holder for one poster image URL, filled by deserialization or the setter.
 */
package com.meldenix.model.order;

/**
 * The URL of a generated share poster image.
 */
public class PosterUrlBean {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
