/*
 * Study-page banner record; image and url can be set, while image_ratio and jump_type are
 * read-only. For a ratio of "16:9" split at the colon, a banner 360 wide is 360 × 9 / 16 = 202.5
 * high.
 */
package com.meldenix.model.study;

/**
 * One ad banner of the study page. jump_type says what url holds: 1 a course id, 2 a web page,
 * 3 a course classify id. image_ratio is "width:height".
 */
public class StudyAdBean {
    private String image;
    private String image_ratio;
    private int jump_type;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage_ratio() {
        return image_ratio;
    }

    public int getJump_type() {
        return jump_type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
