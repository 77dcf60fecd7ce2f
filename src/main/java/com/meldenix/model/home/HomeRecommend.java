/*
 * Mutable pop-up ad record with a getter and setter per field. action_type is an int, so a reply
 * without it gives 0; action_value stays a String whatever the type, leaving its parsing to the
 * code handling the tap.
 */
package com.meldenix.model.home;

/**
 * A pop-up ad: image_url is shown, and a tap acts on action_value according to action_type.
 */
public class HomeRecommend {
    private String image_url;
    private int action_type;
    private String action_value;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public int getAction_type() {
        return action_type;
    }

    public void setAction_type(int action_type) {
        this.action_type = action_type;
    }

    public String getAction_value() {
        return action_value;
    }

    public void setAction_value(String action_value) {
        this.action_value = action_value;
    }
}
