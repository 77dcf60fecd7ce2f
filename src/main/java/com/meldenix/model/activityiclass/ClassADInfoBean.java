/*
 * Plain holder for one banner's two strings, filled by deserialization or by the setters; nothing
 * checks them, so either may be null.
 */
package com.meldenix.model.activityiclass;

/**
 * One banner of the class activity page: the image to show and the URL a tap opens.
 */
public class ClassADInfoBean {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
